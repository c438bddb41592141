/*
 * Message list; each message holds title, content and time strings.
 */
package com.talviren.ssczlib.entity

class MessageListResponse(val messages: List<Message2>) {
    class Message2(val title: String, val content: String, val time: String)
}
