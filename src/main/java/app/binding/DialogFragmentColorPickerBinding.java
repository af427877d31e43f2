/*
 * Holds the color picker dialog's views as public final fields. There is no inflate here: whoever
 * builds this binding finds each view and passes it in.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

import ixvelio.app.remove.screen.colorpicker.AlphaSlideBar;
import ixvelio.app.remove.screen.colorpicker.BrightnessSlideBar;
import ixvelio.app.remove.screen.colorpicker.ColorPickerView;

/** The views of layout dialog_fragment_color_picker. */
public final class DialogFragmentColorPickerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AlphaSlideBar alphaSlideBar;
    public final BrightnessSlideBar brightnessSlideBar;
    public final TextView cancel;
    public final ColorPickerView colorPickerView;
    public final TextView select;
    public final ShapeableImageView selectedColor;
    public final TextView selectedColorHex;

    /**
     * Arguments are stored exactly as given, with no null or type checks. cancel, select and
     * selectedColorHex are all TextViews, so passing them in the wrong order still compiles.
     */
    public DialogFragmentColorPickerBinding(ConstraintLayout rootView, AlphaSlideBar alphaSlideBar,
            BrightnessSlideBar brightnessSlideBar, TextView cancel, ColorPickerView colorPickerView, TextView select,
            ShapeableImageView selectedColor, TextView selectedColorHex) {
        this.rootView = rootView;
        this.alphaSlideBar = alphaSlideBar;
        this.brightnessSlideBar = brightnessSlideBar;
        this.cancel = cancel;
        this.colorPickerView = colorPickerView;
        this.select = select;
        this.selectedColor = selectedColor;
        this.selectedColorHex = selectedColorHex;
    }

    /**
     * Returns the root typed as ConstraintLayout, so callers can use ConstraintLayout methods
     * without a cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
