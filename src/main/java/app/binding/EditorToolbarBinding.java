/*
 * Gathers the views of three different layouts into one set of generic fields, and variant records
 * which constructor filled them: 1, 0 or 2. The same field name holds unrelated widgets across
 * layouts. For example, actionOne is a TextView in variant 1, an ImageView in variant 0 and a
 * SaveButton in variant 2. Callers must therefore check variant before casting a field to a
 * concrete type. All fields are final and are set only in the constructors.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import g7.a_2;

import ixvelio.app.remove.customview.BottomToolsView;
import ixvelio.app.remove.customview.SaveButton;
import ixvelio.app.remove.customview.SuperEraseSwitchView;
import ixvelio.app.remove.screen.editor.RemoveObjectButton;
import ixvelio.app.remove.screen.editor.brushview.IxveLioPadView;

/** Binding shared by several layouts; {@code variant} tells which layout it holds. */
public final class EditorToolbarBinding implements a_2 {
    /**
     * Fixed by the constructor used: 1 for the LinearLayout and Lottie layout, 0 for the
     * ConstraintLayout layout with a ShapeableImageView, and 2 for the editor layout. No other
     * value is ever assigned.
     */
    public final int variant;
    public final View actionOne;
    public final View actionThree;
    public final View actionTwo;
    public final View primaryText;
    public final View secondaryText;
    /**
     * Declared as ViewGroup because variant 1 passes a LinearLayout and variants 0 and 2 pass a
     * ConstraintLayout.
     */
    public final ViewGroup uiAiInteraction;
    public final View subtitleView;
    public final ViewGroup secondContainer;
    public final View titleView;
    public final ImageView iconView;
    /**
     * Only variant 1 puts a LottieAnimationView here; variants 0 and 2 put a ConstraintLayout
     * here, so animation calls need a variant check first.
     */
    public final View topBarLoading;

    /**
     * In variant 1, every slot except the two containers, the icon and the loader holds a
     * TextView. Title, subtitle, both texts and all three actions can be cast to TextView when
     * variant is 1.
     */
    public EditorToolbarBinding(LinearLayout uiAiInteraction, TextView subtitleView, LinearLayout secondContainer, TextView titleView, ImageView iconView, LottieAnimationView topBarLoading, TextView primaryText, TextView secondaryText, TextView actionOne, TextView actionTwo, TextView actionThree) {
        this.variant = 1;
        this.uiAiInteraction = uiAiInteraction;
        this.subtitleView = subtitleView;
        this.secondContainer = secondContainer;
        this.titleView = titleView;
        this.iconView = iconView;
        this.topBarLoading = topBarLoading;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.actionOne = actionOne;
        this.actionTwo = actionTwo;
        this.actionThree = actionThree;
    }

    /**
     * In variant 0, the three actions are images, with actionThree a ShapeableImageView, while
     * title, subtitle and both texts are TextViews. The parameter order differs from the other
     * constructors, so arguments must be matched by name, not by position.
     */
    public EditorToolbarBinding(ConstraintLayout uiAiInteraction, TextView subtitleView, ImageView iconView, ConstraintLayout secondContainer, TextView titleView, ImageView actionOne, ImageView actionTwo, ShapeableImageView actionThree, TextView primaryText, TextView secondaryText, ConstraintLayout topBarLoading) {
        this.variant = 0;
        this.uiAiInteraction= uiAiInteraction;
        this.subtitleView = subtitleView;
        this.iconView = iconView;
        this.secondContainer = secondContainer;
        this.titleView = titleView;
        this.actionOne = actionOne;
        this.actionTwo = actionTwo;
        this.actionThree= actionThree;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.topBarLoading = topBarLoading;

    }

    /**
     * Variant 2 is the editor screen. subtitleView holds the BottomToolsView, secondaryText holds
     * the SuperEraseSwitchView, and actionThree holds the IxveLioPadView.
     */
    public EditorToolbarBinding(ConstraintLayout uiAiInteraction, BottomToolsView subtitleView, ImageButton titleView, ImageButton primaryText, ConstraintLayout secondContainer, ImageView iconView, SuperEraseSwitchView secondaryText, SaveButton actionOne, ConstraintLayout topBarLoading, RemoveObjectButton actionTwo, IxveLioPadView actionThree) {
        // In the editor layout, titleView and primaryText are ImageButtons, so text setters that
        // suit the other variants do not apply to them.
        this.variant = 2;
        this.uiAiInteraction = uiAiInteraction;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.primaryText = primaryText;
        this.secondContainer = secondContainer;
        this.iconView = iconView;
        this.secondaryText = secondaryText;
        this.actionOne = actionOne;
        this.topBarLoading = topBarLoading;
        this.actionTwo = actionTwo;
        this.actionThree = actionThree;
    }

}
