/*
 * Stand-in server: the paths that the jiangsu part's client calls (see StandInServer).
 */
package standin

object JiangsuRoutes {
    fun install() {
    }
}
