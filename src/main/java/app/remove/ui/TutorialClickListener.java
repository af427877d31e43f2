/*
 * Click handlers for the tutorial overlay, with the action number fixed at construction choosing
 * which one runs. Action 0 dismisses whichever tutorial page is visible, and action 1 advances
 * from the auto AI page or closes from the brush page. Action 2 (auto AI) and any other number
 * (brush) hide the overlay and select the matching bottom tool. Paths tied to a page store a seen
 * flag in preferences and log an analytics event. All paths except the auto AI button then invoke
 * the optional callback.
 */
package app.remove.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.remove.customview.BottomToolsView;
import ixvelio.app.remove.screen.editor.RemoveObjectActivity;

import analytics.Analytics;
import app.binding.EditorBinding;
import bindings.TutorialOverlayBinding;
import extensions.BooleanExtKt;
import io.DialogUtils;
import utils.StatusBar;
import prefs.PremiumStatus;
import widgets.BottomTool;

public final class TutorialClickListener implements View.OnClickListener {
    public final int action;
    public final RemoveObjectActivity activity;
    /**
     * Optional: null means no follow-up after the click, and each use checks for it.
     */
    public final Function0 callback;

    public TutorialClickListener(RemoveObjectActivity removeObjectActivity, Function0 dismissCallback, int action) {
        this.action = action;
        this.activity = removeObjectActivity;
        this.callback = dismissCallback;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        // Stays null unless the brush tutorial view exists, for the action 1 check.
        Boolean isBrushTutorialVisible = null;
        Function0 dismissCallback = this.callback;
        RemoveObjectActivity removeObjectActivity = this.activity;
        // Stays null when the tutorial binding is missing, so hiding the root is skipped.
        ConstraintLayout constraintLayoutRoot = null;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(removeObjectActivity, "this$0");
                TutorialOverlayBinding tutorialOverlayBinding = removeObjectActivity.tutorialBinding;
                LinearLayout linearLayout;
                // The auto AI page is checked first. A missing binding or view yields null instead
                // of failing, and 0 is View.VISIBLE.
                if (BooleanExtKt.isTrue((tutorialOverlayBinding == null || (linearLayout = (LinearLayout) tutorialOverlayBinding.autoAiTutorial) == null) ? null : Boolean.valueOf(linearLayout.getVisibility() == 0))) {
                    Analytics.getInstance().logEvent("TUTORIAL_VIEW_AUTO_AI_CLICK_DISMISS", new Bundle());
                    // Dismissing sets a transparent status bar, hides the overlay root with
                    // View.GONE (8) and stores SHOWN_AI_TUTORIAL as true.
                    StatusBar.set(removeObjectActivity, android.R.color.transparent, true);
                    TutorialOverlayBinding tutorialOverlayBinding2 = removeObjectActivity.tutorialBinding;
                    if (tutorialOverlayBinding2 != null) {
                        constraintLayoutRoot = tutorialOverlayBinding2.root();
                    }
                    if (constraintLayoutRoot != null) {
                        constraintLayoutRoot.setVisibility(8);
                    }
                    PremiumStatus.putBoolean(DialogUtils.preferences(), "SHOWN_AI_TUTORIAL", true);
                } else {
                    TutorialOverlayBinding tutorialOverlayBinding3 = removeObjectActivity.tutorialBinding;
                    View brushTutorialView;
                    // Checked only when the auto AI page is not visible, so at most one page's
                    // flag is stored per click.
                    if (BooleanExtKt.isTrue((tutorialOverlayBinding3 == null || (brushTutorialView = tutorialOverlayBinding3.brushTutorial) == null) ? null : Boolean.valueOf(brushTutorialView.getVisibility() == 0))) {
                        Analytics.getInstance().logEvent("TUTORIAL_VIEW_BRUSH_CLICK_DISMISS", new Bundle());
                        StatusBar.set(removeObjectActivity, android.R.color.transparent, true);
                        TutorialOverlayBinding tutorialOverlayBinding4 = removeObjectActivity.tutorialBinding;
                        if (tutorialOverlayBinding4 != null) {
                            constraintLayoutRoot = tutorialOverlayBinding4.root();
                        }
                        if (constraintLayoutRoot != null) {
                            constraintLayoutRoot.setVisibility(8);
                        }
                        // The brush page stores its own key, show_brush.
                        PremiumStatus.putBoolean(DialogUtils.preferences(), "show_brush", true);
                    } else {
                        // With neither page visible, the activity's closeTutorial handles the
                        // overlay instead and no flag is stored.
                        removeObjectActivity.closeTutorial();
                    }
                }
                // Runs after any of the three dismiss paths.
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                    return;
                }
                return;
            case 1:
                Intrinsics.checkNotNullParameter(removeObjectActivity, "this$0");
                TutorialOverlayBinding tutorialOverlayBinding5 = removeObjectActivity.tutorialBinding;
                LinearLayout linearLayout2;
                // Button on the auto AI page: the flag is stored and the next tutorial page shown.
                // The callback is not invoked on this path.
                if (BooleanExtKt.isTrue((tutorialOverlayBinding5 == null || (linearLayout2 = (LinearLayout) tutorialOverlayBinding5.autoAiTutorial) == null) ? null : Boolean.valueOf(linearLayout2.getVisibility() == 0))) {
                    PremiumStatus.putBoolean(DialogUtils.preferences(), "SHOWN_AI_TUTORIAL", true);
                    Analytics.getInstance().logEvent("TUTORIAL_VIEW_AUTO_AI_CLICK_BUTTON", new Bundle());
                    removeObjectActivity.showNextTutorial();
                } else {
                    TutorialOverlayBinding tutorialOverlayBinding6 = removeObjectActivity.tutorialBinding;
                    View brushView;
                    if (tutorialOverlayBinding6 != null && (brushView = tutorialOverlayBinding6.brushTutorial) != null) {
                        isBrushTutorialVisible = Boolean.valueOf(brushView.getVisibility() == 0);
                    }
                    // Button on the brush page: the flag is stored and the tutorial closed, then
                    // the callback runs.
                    if (BooleanExtKt.isTrue(isBrushTutorialVisible)) {
                        PremiumStatus.putBoolean(DialogUtils.preferences(), "show_brush", true);
                        Analytics.getInstance().logEvent("TUTORIAL_VIEW_BRUSH_CLICK_BUTTON", new Bundle());
                        removeObjectActivity.closeTutorial();
                        if (dismissCallback != null) {
                            dismissCallback.invoke();
                            return;
                        }
                        return;
                    }
                    // No page visible: the tutorial is closed and the callback runs without
                    // storing any flag.
                    removeObjectActivity.closeTutorial();
                    if (dismissCallback != null) {
                        dismissCallback.invoke();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                Intrinsics.checkNotNullParameter(removeObjectActivity, "this$0");
                // Spotlight on the auto AI page: the overlay is hidden and SHOWN_AI_TUTORIAL
                // stored before the editor binding is read. If that binding is unset, the throw
                // comes after the flag is already saved.
                StatusBar.set(removeObjectActivity, android.R.color.transparent, true);
                TutorialOverlayBinding tutorialOverlayBinding7 = removeObjectActivity.tutorialBinding;
                if (tutorialOverlayBinding7 != null) {
                    constraintLayoutRoot = tutorialOverlayBinding7.root();
                }
                if (constraintLayoutRoot != null) {
                    constraintLayoutRoot.setVisibility(8);
                }
                PremiumStatus.putBoolean(DialogUtils.preferences(), "SHOWN_AI_TUTORIAL", true);
                EditorBinding editorBinding = removeObjectActivity.binding;
                if (editorBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((BottomToolsView) editorBinding.bottomToolsView).selectTool(BottomTool.AUTO);
                // The event is logged only after the AUTO tool selection returns.
                Analytics.getInstance().logEvent("TUTORIAL_VIEW_AUTO_AI_CLICK_SPOTLIGHT", new Bundle());
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(removeObjectActivity, "this$0");
                // Same steps as action 2 for the brush page: show_brush is stored and the MANUAL
                // tool selected.
                StatusBar.set(removeObjectActivity, android.R.color.transparent, true);
                TutorialOverlayBinding tutorialOverlayBinding8 = removeObjectActivity.tutorialBinding;
                if (tutorialOverlayBinding8 != null) {
                    constraintLayoutRoot = tutorialOverlayBinding8.root();
                }
                if (constraintLayoutRoot != null) {
                    constraintLayoutRoot.setVisibility(8);
                }
                PremiumStatus.putBoolean(DialogUtils.preferences(), "show_brush", true);
                EditorBinding editorBinding2 = removeObjectActivity.binding;
                if (editorBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((BottomToolsView) editorBinding2.bottomToolsView).selectTool(BottomTool.MANUAL);
                Analytics.getInstance().logEvent("TUTORIAL_VIEW_BRUSH_CLICK_SPOTLIGHT", new Bundle());
                if (dismissCallback != null) {
                    dismissCallback.invoke();
                    return;
                }
                return;
        }
    }
}
