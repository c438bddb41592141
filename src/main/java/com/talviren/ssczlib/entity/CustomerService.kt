/*
 * Customer service info; both the wrapper and its url may be null.
 */
package com.talviren.ssczlib.entity

class CustomerService(val kefu: KeFu?) {
    class KeFu(val url: String?)
}
