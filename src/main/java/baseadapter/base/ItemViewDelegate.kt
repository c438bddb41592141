package baseadapter.base

/**
 * One row type of a MultiItemTypeAdapter: its layout, the items it takes and how it binds them.
 */
interface ItemViewDelegate<T> {

    fun getItemViewLayoutId(): Int

    /**
     * Return true to claim the item; delegates added earlier are asked first.
     */
    fun isForViewType(item: T, position: Int): Boolean

    fun convert(holder: ViewHolder, t: T, position: Int)
}
