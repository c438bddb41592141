/*
 * Stand-in server: the lobby, play and home paths of the sscz part's client (see StandInServer).
 */
package standin

object SsczGameRoutes {
    fun install() {
    }
}
