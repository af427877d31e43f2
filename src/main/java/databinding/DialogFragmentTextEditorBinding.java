/*
 * Holds the text editor dialog's views, handed in already found by the caller. The constructor
 * only stores them and checks none for null.
 */
package databinding;

import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.slider.Slider;

/** Views of layout dialog_fragment_text_editor: the text, its colours and size, and Done. */
public final class DialogFragmentTextEditorBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView btnDone;
    public final EditText edtText;
    public final EpoxyRecyclerView rvColor;
    public final Slider sliderTextSize;

    /**
     * Arguments are stored in the order given, with no lookup by id.
     */
    public DialogFragmentTextEditorBinding(ConstraintLayout rootView, TextView btnDone, EditText edtText,
            EpoxyRecyclerView rvColor, Slider sliderTextSize) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.edtText = edtText;
        this.rvColor = rvColor;
        this.sliderTextSize = sliderTextSize;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
