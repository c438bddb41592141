/*
 * Stand-in server: the paths that the sscz part's client calls (see StandInServer).
 */
package standin

object SsczRoutes {
    fun install() {
    }
}
