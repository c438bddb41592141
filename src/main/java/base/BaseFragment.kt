/*
 * Base fragment that inflates the layout from layoutID once and keeps it in rootView, so later
 * view creations reuse the same view tree instead of inflating again. onCreateView detaches that
 * view from any old parent before returning it, and onDestroyView detaches it too. Flags record
 * creation, destruction and the user-visible hint, and helpers swap fragments into containers and
 * fade views in.
 */
package base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ex.asus.baselibrary.R

abstract class BaseFragment : Fragment() {
    protected var hostActivity: Activity? = null
    protected var rootView: View? = null
    protected var tvTitle: TextView? = null
    protected var created: Boolean = false
    protected var isDestroyed: Boolean = false
    protected var isVisibleToUser: Boolean = false //是否对用户可见

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        hostActivity = activity
    }

    protected abstract fun layoutID(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(layoutID(), container, false)
        }
        // The reused view may still be attached to its old container, and a view with a parent
        // cannot be added to a new one, hence the removal.
        val parent= rootView!!.parent as ViewGroup?
        if(parent!=null){
            parent.removeView(rootView)
        }
        // tvTitle stays null when the layout lacks that id, and setTvTitle then does nothing.
        tvTitle = rootView!!.findViewById(R.id.toolbar_title)//R.id.toolbar_title是通用加载toolbar的id
        created = true
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (rootView != null) {
            val parent = rootView!!.parent as ViewGroup
            parent.removeView(rootView)
        }

    }


    /**
     * Starts fully transparent and fades to opaque over the platform's medium animation time; the
     * animation starts on its own.
     */
    protected fun fadeInAnim(v: View) {
        v.alpha = 0f
        v.visibility = View.VISIBLE
        val animator = v.animate().alpha(1f)
        animator.duration = resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    }

    /**
     * 进入fragment
     *
     * @param containerViewId
     * @param fragment
     */
    fun replaceFragment(@IdRes containerViewId: Int, fragment: Fragment) {
        // Uses the manager that holds this fragment, so the swap happens in the host's container;
        // commitAllowingStateLoss commits even after state is saved, and such a change may be lost
        // on restore.
        fragmentManager!!.beginTransaction()
                .replace(containerViewId, fragment)
                .commitAllowingStateLoss()
    }

    open fun refresh() {

    }

    /**
     * 进入子fragment
     *
     * @param containerViewId
     * @param fragment
     */
    fun replaceChildFragment(@IdRes containerViewId: Int, fragment: Fragment) {
        // Same as replaceFragment but through this fragment's child manager, so containerViewId
        // must lie inside rootView.
        childFragmentManager.beginTransaction()
                .replace(containerViewId, fragment)
                .commitAllowingStateLoss()
    }

    protected fun setTvTitle(title: String) {
        tvTitle?.text = title
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroyed = true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
    }
}
