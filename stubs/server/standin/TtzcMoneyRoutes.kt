/*
 * Stand-in server: the recharge and withdrawal paths of the Ttzc part's client (see StandInServer).
 */
package standin

object TtzcMoneyRoutes {
    fun install() {
    }
}
