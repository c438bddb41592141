/*
 * Stand-in server: the paths that the ttzc part's client calls (see StandInServer).
 */
package standin

object TtzcRoutes {
    fun install() {
    }
}
