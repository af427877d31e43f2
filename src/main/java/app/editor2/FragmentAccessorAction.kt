package app.editor2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentAccessorAction(private val switchField: Int, private val fragment: Fragment) : () -> Any {
	/**
	 * requireActivity throws IllegalStateException when the fragment is not attached.
	 */
	fun getHostActivity(): FragmentActivity = fragment.requireActivity()
	/**
	 * Throws IllegalStateException rather than returning null when the fragment has no arguments.
	 */
	fun getFragmentArguments(): Bundle = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
	// Supplies the fragment itself, its arguments or its host activity depending on switchField
	override fun invoke(): Any = when (switchField) {
		9, 11, 16, 18 -> getFragmentArguments()
		0, 1, 2, 3, 4, 5, 10, 12, 13, 14, 17, 19, 26, 27 -> fragment
		else -> getHostActivity()
	}
}
