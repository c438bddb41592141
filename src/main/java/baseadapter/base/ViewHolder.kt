/*
 * Holds one row's view and caches child views by id in a SparseArray, so getView searches the row
 * only on the first request for an id. The setters cast the cached view to the widget type they
 * need.
 */
package baseadapter.base

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import image.ImageLoader

/**
 * Keeps the views of one row, looked up once by id.
 */
class ViewHolder(itemView: View) : android.support.v7.widget.RecyclerView.ViewHolder(itemView) {
    private val views = SparseArray<View>()

    fun getView(viewId: Int): View {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view
    }

    fun setText(viewId: Int, text: String?) {
        (getView(viewId) as TextView).text = text
    }

    /**
     * 加载网络图片
     */
    fun setImage(viewId: Int, url: String?) {
        // The image is loaded through ImageLoader with the row's own context.
        ImageLoader.load(itemView.context, url, getView(viewId) as ImageView)
    }

    fun setOnClickListener(viewId: Int, listener: View.OnClickListener) {
        getView(viewId).setOnClickListener(listener)
    }
}
