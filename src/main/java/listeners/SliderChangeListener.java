/*
 * Routes Material slider changes from many editor screens through one listener class, with kind
 * choosing both the slider type and the target's class. onValueChange casts the slider and sends
 * kinds 1 and 3 to onSnapSliderChanged, kinds 0, 2 and 4 to 9 to onSliderChanged, and every other
 * kind straight to EditorSubmenuAdjustView. Each handler then switches on kind again and casts
 * _target to the class that kind expects. The target passed to the constructor must therefore
 * match the kind, or a ClassCastException follows.
 */
package listeners;

import android.os.Bundle;

import com.google.android.material.slider.Slider;

import java.util.List;

import passport.PassportEditorState;

import ixvelio.app.remove.customview.ManualToolsView;
import ixvelio.app.remove.customview.slider.SnapSlider;
import ixvelio.app.remove.norvitra.screen.editor.preview.NorviTraEditorPreviewActivity;
import ixvelio.app.remove.norvitra.screen.editor.preview.adjust.AdjustOption;
import ixvelio.app.remove.norvitra.screen.editor.preview.adjust.ProgressListener;
import ixvelio.app.remove.screen.photoeditor.EditorActivity;
import ixvelio.app.remove.screen.photoeditor.adjustment.AdjustChangeListener;
import ixvelio.app.remove.screen.photoeditor.adjustment.AdjustItem;
import ixvelio.app.remove.screen.photoeditor.adjustment.AdjustMenuEpoxyController;
import ixvelio.app.remove.screen.photoeditor.adjustment.AdjustMenuView;
import ixvelio.app.remove.screen.photoeditor.filter.FilterItem;
import ixvelio.app.remove.screen.photoeditor.text.input.TextInputDialogFragment;
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundFragment;
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment;
import videoenhance.BeforeAfterVideoSlider;
import ixvelio.app.remove.snapbg.screen.cutout.editor.SnapBgRemoveBackgroundMainEditorActivity;
import ixvelio.app.remove.snapbg.screen.editor.addtext.AddTextDialogFragment;
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.adjustment.EditorSubmenuAdjustView;

public final class SliderChangeListener implements Slider.OnChangeListener {
    /**
     * Selects both the slider cast and the target handler; it is fixed per instance, so one
     * listener serves one slider role.
     */
    public final int kind;
    public final Object _target;

    public SliderChangeListener(Object target, int kind) {
        this.kind = kind;
        this._target = target;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // Kinds 1 and 3 need the customview SnapSlider; any other slider class makes the cast
        // throw.
        switch (kind) {
            case 0:
                onSliderChanged((Slider) slider, value, fromUser);
                return;
            case 1:
                onSnapSliderChanged((SnapSlider) slider, value, fromUser);
                return;
            case 2:
                onSliderChanged((Slider) slider, value, fromUser);
                return;
            case 3:
                onSnapSliderChanged((SnapSlider) slider, value, fromUser);
                return;
            case 4:
                onSliderChanged((Slider) slider, value, fromUser);
                return;
            case 5:
                onSliderChanged((Slider) slider, value, fromUser);
                return;
            case 6:
                onSliderChanged((Slider) slider, value, fromUser);
                return;
            case 7:
                onSliderChanged((Slider) slider, value, fromUser);
                return;
            case 8:
                onSliderChanged((Slider) slider, value, fromUser);
                return;
            case 9:
                onSliderChanged((Slider) slider, value, fromUser);
                return;
            // Reached by any kind outside 0 to 9, including negatives. The slider must be the
            // snapbg SnapSlider, a different class from the SnapSlider used by kinds 1 and 3.
            default:
                {
                    ixvelio.app.remove.snapbg.customview.slider.SnapSlider snapSlider = (ixvelio.app.remove.snapbg.customview.slider.SnapSlider) slider;
                    EditorSubmenuAdjustView.onSliderChanged((EditorSubmenuAdjustView) _target, snapSlider, value,
                            fromUser);
                    return;
                }
        }
    }

    /**
     * Called only for kinds 0, 2 and 4 to 9; kind 9 has no case of its own and lands in the
     * default branch.
     */
    public final void onSliderChanged(Slider slider, float value, boolean fromUser) {
        int kind = this.kind;
        Object target = this._target;
        switch (kind) {
            case 0:
                {
                    ManualToolsView view = (ManualToolsView) target;
                    kotlin.jvm.functions.Function2<? super Boolean, ? super Integer, kotlin.Unit> listener = view.sliderListener;
                    if (listener != null) {
                        // The float is truncated toward zero, so 12.7 arrives as 12; the Boolean
                        // argument is always TRUE here.
                        listener.invoke(Boolean.TRUE, (int) value);
                    }
                    return;
                }
            case 2:
                {
                    EditorActivity activity = (EditorActivity) target;
                    // The filter's value is updated before it is pushed to the editor view; with
                    // no selected filter, the view gets null.
                    FilterItem filter = activity.getBinding().menuView.getMenuFilter().getFilter();
                    if (filter != null) {
                        filter.setValue(value);
                    }
                    activity.getPhotoEditorView().setFilter(filter != null ? filter.filter : null);
                    return;
                }
            case 4:
                TextInputDialogFragment.onSliderChanged((TextInputDialogFragment) target, slider, value, fromUser);
                return;
            case 5:
                {
                    EditBackgroundFragment fragment = (EditBackgroundFragment) target;
                    fragment.getViewModel().setSliderValue(value, false);
                    return;
                }
            case 6:
                {
                    RemoveBackgroundMainEditorFragment fragment = (RemoveBackgroundMainEditorFragment) target;
                    // Kind 6 truncates the value to int before the fragment sees it, as kind 8
                    // does for its activity.
                    fragment.onSliderChanged((int) value);
                    return;
                }
            case 7:
                BeforeAfterVideoSlider.onSliderChanged((BeforeAfterVideoSlider) target, slider, value, fromUser);
                return;
            case 8:
                {
                    SnapBgRemoveBackgroundMainEditorActivity activity = (SnapBgRemoveBackgroundMainEditorActivity) target;
                    activity.onSliderChanged((int) value);
                    return;
                }
            // Kind 9: the raw slider value, fraction included, becomes the text size.
            default:
                {
                    AddTextDialogFragment fragment = (AddTextDialogFragment) target;
                    fragment.getTextView().setTextSize(value);
                    return;
                }
        }
    }

    /**
     * Called only for kinds 1 and 3; kind 3 has no case here and is handled by the default branch.
     */
    public final void onSnapSliderChanged(SnapSlider slider, float value, boolean fromUser) {
        int kind = this.kind;
        Object target = this._target;
        switch (kind) {
            case 1:
                {
                    NorviTraEditorPreviewActivity activity = (NorviTraEditorPreviewActivity) target;
                    // Only user drags are handled, so values set from code change neither the
                    // option, the view model nor analytics.
                    if (fromUser) {
                        AdjustOption selectedItem = activity.getAdjustView().getSelectedItem();
                        if (selectedItem != null) {
                            selectedItem.value = value;
                            float min = selectedItem.min;
                            // Progress is the value's position in the option's range as a whole
                            // percent. With min 0 and max 200, value 50 gives 25, and value 199
                            // gives 99 after truncation.
                            int progress = (int) ((value - min) / (selectedItem.max - min) * 100);
                            ProgressListener listener = selectedItem.listener;
                            if (listener != null) {
                                listener.onProgressChanged(progress);
                            }
                        }
                        PassportEditorState viewModel = activity.getViewModel();
                        kotlin.Pair[] params = new kotlin.Pair[1];
                        // Opacity is the raw slider value truncated, not the percent computed
                        // above: with the same range, 50 stores opacity 50.
                        int opacity = (int) value;
                        viewModel.setOpacity(opacity);
                        Integer boxedOpacity = opacity;
                        params[0] = new kotlin.Pair("opacity", boxedOpacity);
                        // The logged opacity is the same truncated value stored in the view model,
                        // boxed for the bundle.
                        Bundle bundle = androidx.core.os.BundleKt.bundleOf(params);
                        analytics.Analytics.getInstance().logEvent("PASSPORT_MAKER_PREVIEW_RESULT_OPACITY", bundle);
                    }
                    return;
                }
            // Kind 3 runs for programmatic changes too, since fromUser is not checked. The
            // selected adjustment takes the value, and then the whole item list, not just the
            // changed item, goes to the listener.
            default:
                {
                    AdjustMenuView view = (AdjustMenuView) target;
                    AdjustMenuEpoxyController controller = view.controller;
                    AdjustItem selectedItem = controller.getSelectedItem();
                    if (selectedItem != null) {
                        selectedItem.setValue(value);
                    }
                    AdjustChangeListener listener = view.listener;
                    if (listener != null) {
                        // The listener must be an EditorActivity; any other AdjustChangeListener
                        // makes the cast throw.
                        List<AdjustItem> items = controller.getItems();
                        ((EditorActivity) listener).onAdjustmentsChanged(items);
                    }
                    return;
                }
        }
    }
}
