/*
 * Fetches the user's messages, shows those with non-empty content one per page in a dialog, and
 * reports the messages seen so far as read when the dialog is closed. loadMessages sends the
 * request, filters the result and passes it to showMessages. showMessages builds a ViewPager
 * dialog, keeps the selected page in a local counter and stores the dialog in the shared dialog
 * field. The confirm and close handlers both dismiss that dialog and call submitSelection with the
 * list and the current page.
 */
package com.talviren.ssczlib.module.game.data

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talviren.commonlib.rx.RxTransformers
import com.talviren.commonlib.util.dpToPx
import com.talviren.commonlib.util.setOnClick
import com.talviren.ssczlib.R
import com.talviren.ssczlib.api.GameApi
import com.talviren.ssczlib.entity.ApiResponse
import com.talviren.ssczlib.entity.MarkReadResult
import com.talviren.ssczlib.entity.MessageIndex
import com.talviren.ssczlib.network.ApiClient
import com.talviren.ssczlib.network.LoadingObserver

class MessageDialog(val activity: Activity) {
    /**
     * Assigned only inside showMessages, before the dialog is shown. The click handlers read it,
     * so touching it before showMessages has run throws an uninitialized-property exception.
     */
    lateinit var dialog: Dialog

    fun loadMessages() {
        ApiClient.createService(GameApi::class.java)
            .fetchMessages()
            .compose(RxTransformers.applySchedulers())
            .subscribe(object : LoadingObserver<MessageIndex>() {
                public override fun onSuccess(parsedData: MessageIndex) {
                    handleMessages(parsedData)
                }

                // Both success paths end here. A null msgResult, an empty list, or a list whose
                // contents are all empty shows no dialog. For example, three items where one has
                // empty content give a two-page dialog.
                fun handleMessages(value: MessageIndex) {
                    value.msgResult?.let { result ->
                        if (result.msg_list.isNotEmpty()) {
                            val validMessages = result.msg_list
                                .filter { !TextUtils.isEmpty(it.content) }
                            if (validMessages.isNotEmpty()) {
                                showMessages(validMessages)
                            }
                        }
                    }
                }

                // Only a response code of 0 is treated as success. Any other code is silently
                // ignored.
                public override fun handleResult(response: ApiResponse<MessageIndex>) {
                    if (response.code == 0) {
                        handleMessages(response.data)
                    }
                }
            })
    }

    @SuppressLint("InflateParams", "SetTextI18n")
    fun showMessages(msgs: List<MessageIndex.MsgResult.MsgItem>) {
        // This list backs the adapter's page count and the page-position checks in the listeners.
        val dataList = mutableListOf<MessageIndex.MsgResult.MsgItem>().apply {
            clear()
            addAll(msgs)
        }

        // Updated by onPageSelected and read by both click handlers. It is captured by those
        // closures, so it only lives for this dialog.
        var currentPage = 0

        (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.s_dialog_msg, null).apply {

                val viewPager = findViewById<ViewPager>(R.id.viewPager)
                val btnConfirm = findViewById<TextView>(R.id.btnConfirm)
                val tvPages = findViewById<TextView>(R.id.tvPages)
                val ivClose = findViewById<ImageView>(R.id.ivClose)

                val adapter = object : PagerAdapter() {
                    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

                    override fun getCount(): Int = dataList.size

                    // Each page is a new TextView, added to the container and returned as its own
                    // key. This matches isViewFromObject, which compares the view and the key by
                    // equality.
                    override fun instantiateItem(container: ViewGroup, position: Int): Any {
                        val textView = TextView(activity)
                        textView.layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        textView.text = dataList[position].content
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        textView.setPadding(20.dpToPx(), 10.dpToPx(), 20.dpToPx(), 10.dpToPx())
                        container.addView(textView)
                        // Lets a long message scroll inside its page instead of being cut off.
                        textView.movementMethod = ScrollingMovementMethod.getInstance()
                        return textView
                    }

                    // Removes the same view that instantiateItem returned as the key.
                    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                        container.removeView(obj as View)
                    }
                }

                viewPager.adapter = adapter
                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                    // With three messages, selecting position 1 shows "2/3" and the "next one"
                    // label. Position 2 shows "3/3" and the confirm label.
                    override fun onPageSelected(position: Int) {
                        tvPages.text = "${position + 1}/${dataList.size}"
                        currentPage = position

                        if (position < dataList.size - 1) {
                            btnConfirm.text = activity.getString(R.string.s_next_one)
                        } else {
                            btnConfirm.text = activity.getString(R.string.confirm)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {}
                })

                // On any page but the last, this moves forward one page, which fires
                // onPageSelected and updates the label and counter. On the last page it closes the
                // dialog and submits every id.
                btnConfirm.setOnClick {
                    if (currentPage < dataList.size - 1) {
                        viewPager.currentItem = viewPager.currentItem + 1
                    } else {
                        dialog.dismiss()
                        submitSelection(msgs, currentPage)
                    }
                }

                // Closing early submits only the ids up to the page currently shown.
                ivClose.setOnClick {
                    dialog.dismiss()
                    submitSelection(msgs, currentPage)
                }

                dialog = Dialog(activity, R.style.CustomDialog)
                dialog.setContentView(this)

                // Sets the label for the first page directly. A single-message dialog gets the
                // confirm label at once, since there is no next page.
                tvPages.text = "1/${dataList.size}"
                if (dataList.size == 1) {
                    btnConfirm.text = activity.getString(R.string.confirm)
                }
                viewPager.setCurrentItem(0)

                // Skips showing when the dialog is already visible or the activity has been
                // destroyed.
                if (!dialog.isShowing && !activity.isDestroyed) {
                    dialog.show()
                }
            }
    }

    // 拼接到当前页为止的消息 id（逗号分隔）并提交
    private fun submitSelection(list: List<MessageIndex.MsgResult.MsgItem>, currentPage: Int) {
        // msgs is the filtered list in page order, so an index matches a page. With ids 7, 8 and 9
        // and currentPage 1, the fold builds "7,8," and the trailing comma is cut, giving "7,8".
        val msgIds = list.withIndex().fold("") { acc, (index, msg) ->
            acc + (if (index <= currentPage) "${msg.id}," else "")
        }.substringBeforeLast(",")

        // Both result callbacks are empty, so the outcome of the mark-read request has no effect
        // here.
        ApiClient.createService(GameApi::class.java)
            .markMessageRead(msgIds)
            .compose(RxTransformers.applySchedulers())
            .subscribe(object : LoadingObserver<MarkReadResult>() {
                public override fun onSuccess(parsedData: MarkReadResult) {
                    onResult(parsedData)
                }

                fun onResult(parsedData: MarkReadResult) {}

                public override fun handleResult(response: ApiResponse<MarkReadResult>) {}
            })
    }
}
