package ixvelio.app.remove.screen.skywizard;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

import flow.MutableStateFlow;

/**
 * Type 0 edits skyAlpha; any other type edits averageColorAlpha.
 */
public final class SkyWizardSliderListener implements BaseOnChangeListener<Slider> {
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
            MutableStateFlow state = this.activity.getViewModel().state;
            // Skipping a value equal to the one already held avoids a redundant state update.
            if (value != ((SkyWizardUiModel) state.getValue()).skyAlpha) {
               Object current;
               // Re-reads the state until compareAndSet succeeds, so a concurrent change is not
               // overwritten.
               do {
                  current = state.getValue();
               } while (!state.compareAndSet(current, SkyWizardUiModel.copy$default((SkyWizardUiModel) current, null, null, null, 0, null, value, 0.0F, null, null, null, false, false, null, null, 16351)));
            }

            return;
         }
         default: {
            int initMarker = SkyWizardActivity.initMarker;
            MutableStateFlow state = this.activity.getViewModel().state;
            // Same equality guard, for averageColorAlpha.
            if (value != ((SkyWizardUiModel) state.getValue()).averageColorAlpha) {
               Object current;
               do {
                  current = state.getValue();
               } while (!state.compareAndSet(current, SkyWizardUiModel.copy$default((SkyWizardUiModel) current, null, null, null, 0, null, 0.0F, value, null, null, null, false, false, null, null, 16319)));
            }

         }
      }
   }
}
