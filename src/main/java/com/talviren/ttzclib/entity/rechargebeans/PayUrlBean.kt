package com.talviren.ttzclib.entity.rechargebeans

/**
 * A pay order: the page or app URL to open, or an HTML form; error when neither is given.
 */
class PayUrlBean(var payurl: String? = null, var string: String? = null, var error: String = "")
