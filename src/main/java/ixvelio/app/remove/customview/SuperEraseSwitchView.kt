package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import ixvelio.app.remove.R

/**
 * The Super Erase switch of the remove-object screen: a label and the switch. The screen decides
 * what a tap does (a free user meets the premium popup first); [setSuperEraseChecked] shows the
 * outcome and tells [onSuperEraseChanged].
 */
class SuperEraseSwitchView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    class Binding(@JvmField val switchView: SwitchCompat)

    @JvmField val binding: Binding

    var onSuperEraseChanged: ((Boolean) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.super_erase_switch_view, this)
        binding = Binding(findViewById(R.id.switchView)!!)
    }

    fun isSuperEraseChecked(): Boolean = binding.switchView.isChecked

    fun setSuperEraseChecked(checked: Boolean) {
        binding.switchView.isChecked = checked
        onSuperEraseChanged?.invoke(checked)
    }
}
