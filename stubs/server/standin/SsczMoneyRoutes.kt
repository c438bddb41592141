/*
 * Stand-in server: the recharge and withdrawal paths of the Sscz part's client (see StandInServer).
 */
package standin

object SsczMoneyRoutes {
    fun install() {
    }
}
