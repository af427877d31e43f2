/*
 * Handles touches for two sky wizard views. Type 0 closes the filter overlay on any touch and lets
 * the event continue. Any other type makes its button a press-and-hold compare that shows the
 * original image while held.
 */
package ixvelio.app.remove.screen.skywizard;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import analytics.Analytics;
import app.binding.MainEditorBinding;

public final class SkyWizardTouchListener implements View.OnTouchListener {
   public final int listenerType;
   public final SkyWizardActivity activity;

   public SkyWizardTouchListener(SkyWizardActivity activity, int listenerType) {
      this.listenerType = listenerType;
      this.activity = activity;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch (this.listenerType) {
         case 0: {
            int initMarker = SkyWizardActivity.initMarker;
            MainEditorBinding binding = this.activity.binding;
            ConstraintLayout filterLayout = (ConstraintLayout) binding.overlayView;
            // 0 is View.VISIBLE; returning false leaves the touch to the view's own handlers.
            if (filterLayout.getVisibility() == 0) {
               this.activity.hideFilter();
            }

            return false;
         }
         default: {
            int initMarker = SkyWizardActivity.initMarker;
            // Holding the compare button shows the original image
            switch(event.getAction() & 255) {
            // Masking with 255 drops the pointer index; 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is
            // ACTION_CANCEL.
            case 0:
               ((SkyWizardEditorView) this.activity.binding.toolView).setOriginalImageVisible(true);
               ((ImageButton) this.activity.binding.progressView).setPressed(true);
               Bundle bundle = new Bundle();
               Analytics.getInstance().logEvent("SKY_EDITOR_CLICK_COMPARE", bundle);
               break;
            case 1:
            // Cancel is handled like up, so the original image does not stay shown when the
            // gesture is taken away.
            case 3:
               ((SkyWizardEditorView) this.activity.binding.toolView).setOriginalImageVisible(false);
               ((ImageButton) this.activity.binding.progressView).setPressed(false);
            }

            // Returning true for every event, down included, is what delivers the later up or
            // cancel to this view; since the touch is consumed, the pressed look is set by hand.
            return true;
         }
      }
   }
}
