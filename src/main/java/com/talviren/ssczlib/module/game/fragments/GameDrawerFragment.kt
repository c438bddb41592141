/*
 * Holds a fragment's recharge dialog, a selection index and a drawer-moving flag, and supplies
 * three nested helpers that act on that state. DrawerStateListener copies drawer motion into the
 * flag and unlocks the drawer once it rests. DismissAndApplyAction closes the dialog, resets the
 * index and passes the scaled amount on. RechargeDialogCallback closes the dialog and, on confirm,
 * deactivates the host GameActivity and opens ChongZhiActivity. The helpers are nested, not inner,
 * so each one takes the fragment explicitly and reaches its private members through it.
 */
package com.talviren.ssczlib.module.game.fragments

import android.content.Context
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v4.widget.DrawerLayout
import android.view.View
import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.weight.dialog.CommonDialog
import com.talviren.commonlib.weight.dialog.DialogCallback
import com.talviren.ssczlib.R
import com.talviren.ssczlib.module.chongzhi.activity.ChongZhiActivity
import com.talviren.ssczlib.module.game.activity.GameActivity

/**
 * 游戏抽屉式界面管理类
 */
class GameDrawerFragment : BaseFragment() {

    private var rechargeDialog: CommonDialog? = null
    /**
     * Set back to 0 by resetSelection each time an amount is applied.
     */
    private var index: Int = 0

    private var isDrawerMoving: Boolean = false

    private fun applyAmount(amount: Int) {
    }

    private fun resetSelection() {
        index = 0
    }

    private fun setDrawerMoving(isMoving: Boolean) {
        this.isDrawerMoving = isMoving
    }

    class DrawerStateListener(private val activity: FragmentActivity, private val fragment: GameDrawerFragment) : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerStateChanged(newState: Int) {
            // Any state other than idle, such as dragging or settling, counts as moving.
            fragment.setDrawerMoving(newState != DrawerLayout.STATE_IDLE)
            if (newState == DrawerLayout.STATE_IDLE) {
                // The layout is looked up by id through the activity on every idle event.
                activity.findViewById<DrawerLayout>(R.id.mDrawerLayout).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        }
    }

    class DismissAndApplyAction(private val amount: Int, private val rate: Double, private val fragment: GameDrawerFragment) : (View) -> Unit {
        override fun invoke(view: View) {
            val dialog = fragment.rechargeDialog
            if (dialog != null) {
                dialog.dismiss()
            }
            fragment.resetSelection()
            // toInt truncates toward zero, so an amount of 10 at rate 0.95 gives 9.5 and then 9.
            fragment.applyAmount((amount * rate).toInt())
        }
    }

    class RechargeDialogCallback(private val context: Context, private val fragment: GameDrawerFragment) : DialogCallback {
        override fun onDialogAction(dialog: CommonDialog, cancelled: Boolean) {
            // The dialog is dismissed on both confirm and cancel.
            dialog.dismiss()
            if (!cancelled) {
                // The cast throws unless the fragment is attached to a GameActivity.
                val activity = fragment.activity as GameActivity
                activity.setActive(false)
                context.startActivity(Intent(context, ChongZhiActivity::class.java))
            }
        }
    }
}
