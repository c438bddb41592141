/*
 * Message summary whose result may be null and whose item content may be null.
 */
package com.talviren.ssczlib.entity

class MessageIndex(val msgResult: MsgResult?) {
    class MsgResult(val msg_list: List<MsgItem>) {
        class MsgItem(val id: Int, val content: String?)
    }
}
