/*
 * Gathers the tutorial overlay's views after inflating its layout, and checks that each required
 * child exists before any caller uses it.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;

/** Views of layout tutorial_overlay: the Auto AI and brush panels, their buttons and spotlights. */
public final class TutorialOverlayBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final LinearLayout autoAiTutorial;
    public final View brushTutorial;
    public final View autoAiSpotlight;
    public final View brushSpotlight;
    public final View tutorialButton;
    public final View tutorialClose;

    public TutorialOverlayBinding(ConstraintLayout rootView, LinearLayout autoAiTutorial, View brushTutorial,
            View autoAiSpotlight, View brushSpotlight, View tutorialButton, View tutorialClose) {
        this.rootView = rootView;
        this.autoAiTutorial = autoAiTutorial;
        this.brushTutorial = brushTutorial;
        this.autoAiSpotlight = autoAiSpotlight;
        this.brushSpotlight = brushSpotlight;
        this.tutorialButton = tutorialButton;
        this.tutorialClose = tutorialClose;
    }

    public ConstraintLayout root() {
        return rootView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passing false leaves the new view unattached, so the caller adds the root to parent itself;
     * parent only supplies the layout parameters.
     */
    public static TutorialOverlayBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.tutorial_overlay, parent, false);
        // The order of these ids fixes the positions in views, which the constructor call below
        // reads as 0 through 5.
        int[] ids = {R.id.autoAiTutorial, R.id.brushTutorial, R.id.autoAiSpotlight, R.id.brushSpotlight, R.id.tutorialButton, R.id.tutorialClose};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                // The first id that finds no child stops the loop, and its resource name goes into
                // the message.
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The root and the first child are cast to the layout types the fields expect, so a layout
        // with other view types there fails here with a ClassCastException.
        return new TutorialOverlayBinding((ConstraintLayout) view, (LinearLayout) views[0], views[1], views[2], views[3], views[4], views[5]);
    }
}
