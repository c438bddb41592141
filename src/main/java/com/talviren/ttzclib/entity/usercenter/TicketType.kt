/*
 * A lottery kind whose title filters RecordFragment's bet records.
 */
package com.talviren.ttzclib.entity.usercenter

class TicketType(val title: String)
