/*
 * Writes slider moves into the sky wizard's UI model, with listenerType 0 feeding skyAlpha and any
 * other value feeding averageColorAlpha. fromUser is ignored, so values set in code are written
 * too.
 */
package ixvelio.app.remove.screen.skywizard;

import com.google.android.material.slider.Slider;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SkyWizardSliderListener implements Slider.OnChangeListener {
   public final int listenerType;
   public final SkyWizardActivity activity;

   public SkyWizardSliderListener(SkyWizardActivity activity, int listenerType) {
      this.listenerType = listenerType;
      this.activity = activity;
   }

   @Override
   public final void onValueChange(Slider slider, float value, boolean fromUser) {
      switch (this.listenerType) {
         case 0: {
            int initMarker = SkyWizardActivity.initMarker;
            MutableStateFlow<SkyWizardUiModel> state = this.activity.getViewModel().state;
            // Skipping equal values means a slider set in code from state writes nothing back, so
            // the update does not echo.
            if (value != state.getValue().skyAlpha) {
               SkyWizardUiModel current;
               do {
                  // Retries until compareAndSet succeeds, rebuilding the copy from the latest
                  // model so that concurrent changes to other fields are kept.
                  current = state.getValue();
               } while (!state.compareAndSet(current, SkyWizardUiModel.copy(current, null, null, null, 0, null, value, 0.0F, null, null, null, false, false, null, null, 16351)));
            }

            return;
         }
         default: {
            int initMarker = SkyWizardActivity.initMarker;
            MutableStateFlow<SkyWizardUiModel> state = this.activity.getViewModel().state;
            // Same guard and retry loop as above, for the other float field.
            if (value != state.getValue().averageColorAlpha) {
               SkyWizardUiModel current;
               do {
                  current = state.getValue();
               } while (!state.compareAndSet(current, SkyWizardUiModel.copy(current, null, null, null, 0, null, 0.0F, value, null, null, null, false, false, null, null, 16319)));
            }

         }
      }
   }
}
