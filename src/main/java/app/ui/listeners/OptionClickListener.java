/*
 * Handles a tap on one of the enhance screen's model buttons. When faces exist and no enhancement
 * is running, it makes the tapped button the only disabled one, logs the chosen index, and passes
 * that index to the view model and the face controller.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Iterator;

import ixvelio.app.remove.screen.enhance.EnhanceImageActivity;
import ixvelio.app.remove.screen.enhance.FacesController;

import app.billing.ui.AppHelpers;
import analytics.Analytics;
import kotlin.Pair;

/**
 * position is fixed per listener, so each row or button gets its own instance. It serves the
 * enhance screen's model buttons.
 */
public final class OptionClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final int method;

    public OptionClickListener(Object target, int position, int method) {
        this.method = method;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (this.method) {
            // The switch has only a default case, so every method value takes this path.
            default: {
                EnhanceImageActivity activity = (EnhanceImageActivity) target;
                // Clicks are ignored while there are no faces or while an enhancement is in
                // progress.
                if (!activity.getViewModel().getFaces().isEmpty() && !activity.getViewModel().getEnhancing().getValue()) {
                    Iterator iterator = activity.modelButtons.iterator();

                    while (iterator.hasNext()) {
                        TextView it = (TextView) iterator.next();
                        it.setEnabled(true);
                    }

                    // Re-enabling all the buttons first and then disabling v leaves the tapped
                    // button as the only disabled one, marking the current choice.
                    v.setEnabled(false);
                    Bundle params = new Bundle();
                    // For position 2, the event carries model=2.
                    Pair[] pairs = new Pair[]{new Pair("model", Integer.valueOf(position))};
                    params.putAll(AppHelpers.createBundle(pairs));
                    Analytics.getInstance().logEvent("EDITOR_ENHANCE_CLICK_MODEL", params);
                    activity.getViewModel().selectModel(position);
                    FacesController faceController = activity.faceController;

                    faceController.setSelectedModel(position);
                }

                break;
            }
        }
    }
}
