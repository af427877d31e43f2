/*
 * Binds the text dialog's views from any root View, whether inflated here or passed in. Each
 * property is found eagerly when the binding is created, and a missing id throws
 * NullPointerException at that moment.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.slider.Slider
import ixvelio.app.remove.R

/** Views of layout dialog_fragment_add_text (the SnapBG text dialog). */
class DialogFragmentAddTextBinding(private val rootView: View) : ViewBinding {
    val edtText: EditText = rootView.findViewById(R.id.edt_text)!!
    val tvCancel: View = rootView.findViewById(R.id.tv_cancel)!!
    val tvDone: View = rootView.findViewById(R.id.tv_done)!!
    val btnClose: View = rootView.findViewById(R.id.btn_close)!!
    /**
     * The three gravity choices are typed only as View: callers can attach clicks, but need a cast
     * for anything more specific.
     */
    val gravityStart: View = rootView.findViewById(R.id.gravity_start)!!
    val gravityCenter: View = rootView.findViewById(R.id.gravity_center)!!
    val gravityEnd: View = rootView.findViewById(R.id.gravity_end)!!
    val sliderTextSize: Slider = rootView.findViewById(R.id.slider_text_size)!!
    val rcvStylesShort: EpoxyRecyclerView = rootView.findViewById(R.id.rcv_styles_short)!!
    val rcvStyles: EpoxyRecyclerView = rootView.findViewById(R.id.rcv_styles)!!
    val llBottomKeyboard: View = rootView.findViewById(R.id.ll_bottom_keyboard)!!
    val llBottomList: View = rootView.findViewById(R.id.ll_bottom_list)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attachToParent true, the inflater returns parent instead of the layout's root. The
         * lookups then search parent's whole tree and could match a same-id view outside this
         * layout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogFragmentAddTextBinding(inflater.inflate(R.layout.dialog_fragment_add_text, parent, attachToParent))
    }
}
