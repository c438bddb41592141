/*
 * Stand-in server: the lobby, play and home paths of the ttzc part's client (see StandInServer).
 */
package standin

object TtzcGameRoutes {
    fun install() {
    }
}
