/*
 * Sets a click listener that passes the clicked view to action.
 */
package clickutils

import android.view.View

fun View.onClick(action: (View) -> Unit) = setOnClickListener { action(it) }
