/*
 * Turns the several-row-type adapter into a one-row-type one: its init block registers a single
 * delegate that accepts every item and passes layout and binding to the subclass.
 */
package baseadapter

import android.content.Context
import baseadapter.base.ItemViewDelegate
import baseadapter.base.ViewHolder

/**
 * A list of one row type; subclasses give the row layout and bind each item.
 */
abstract class CommonAdapter<T>(context: Context, datas: List<T>) : MultiItemTypeAdapter<T>(context, datas) {

    init {
        addItemViewDelegate(object : ItemViewDelegate<T> {
            // layoutId() is called only when a row is created, not during this init block, so a
            // subclass may base it on its own properties.
            override fun getItemViewLayoutId(): Int = layoutId()

            override fun isForViewType(item: T, position: Int): Boolean = true

            override fun convert(holder: ViewHolder, t: T, position: Int) {
                this@CommonAdapter.convert(holder, t, position)
            }
        })
    }

    protected abstract fun layoutId(): Int

    protected abstract fun convert(holder: ViewHolder, t: T, position: Int)
}
