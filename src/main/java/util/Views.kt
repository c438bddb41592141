/*
 * Sets a view's click listener from a Kotlin lambda.
 */
package util

import android.view.View

fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}
