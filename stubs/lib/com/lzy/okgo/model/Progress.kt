/*
 * Stand-in of OkGo's upload progress (see com.lzy.okgo.OkGo); used as a type only.
 */
package com.lzy.okgo.model

class Progress
