/*
 * Holds the sky wizard's editing state: a MutableStateFlow of SkyWizardUiModel, a busy flag, and
 * the undo and redo stacks of image entries that the click listener moves between. Every write to
 * state shown here uses a compareAndSet loop that rebuilds a copy of the latest value, so writers
 * on different threads do not lose each other's fields. Construction starts four coroutines on
 * viewModelScope, and they are cancelled when the view model is cleared.
 */
package ixvelio.app.remove.screen.skywizard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.lifecycle.ViewModelKt;

import java.util.Stack;

import app.editor2.BaseEditorViewModel;
import data.BackgroundDataSource;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import app.remove.core.ImageRepository;
import progress.ProgressLoading;
import ixvelio.app.remove.repository.SubscriptionRepository;

public final class SkyWizardViewModel extends BaseEditorViewModel {
   /**
    * The initial model puts 100 and 50 in the two float slots that the sliders later write as
    * skyAlpha and averageColorAlpha.
    */
   public final MutableStateFlow<SkyWizardUiModel> state = StateFlowKt.MutableStateFlow(new SkyWizardUiModel(null, null, null, 0, null, 100.0F, 50.0F, null, null, null, false, false, null, null));
   public final MutableStateFlow<Boolean> busy = StateFlowKt.MutableStateFlow(Boolean.FALSE);
   public final Stack<String> undoStack = new Stack<>();
   public final Stack<String> redoStack = new Stack<>();

   public SkyWizardViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource) {
      super(imageRepository, subscriptionRepository, context, backgroundDataSource);
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProcessBitmapCoroutine(ViewModelKt.getViewModelScope(this), this));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DetectSkyCoroutine(this, null));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadBackgroundGroupsCoroutine(this, null));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveOptionsCoroutine(this, null));
   }

   // Draws the overlay scaled to the given size at the given opacity, then cuts out the mask area.
   // The cut is worked on the pixels, so every renderer gives the same layer.
   public static final Bitmap blendSkyMask(SkyWizardViewModel viewModel, Bitmap overlay, Bitmap mask, float opacity, int width, int height) {
      // Both images are resized to width by height first so that their pixel arrays line up index
      // for index.
      Bitmap scaled = ImageRepository.resize(overlay, width, height, null);
      Bitmap cut = ImageRepository.resize(mask, width, height, null);
      int[] sky = new int[width * height];
      int[] maskPixels = new int[width * height];
      scaled.getPixels(sky, 0, width, 0, 0, width, height);
      cut.getPixels(maskPixels, 0, width, 0, 0, width, height);
      // Opacity 0 to 100 maps onto 0 to 255 with truncation; for example, 50 gives (int) 127.5 =
      // 127.
      int alpha = (int)(opacity / 100.0F * 255);
      for (int i = 0; i < sky.length; i++) {
         // The sky is cleared wherever the mask is opaque, at full strength.
         int a = Color.alpha(sky[i]) * alpha / 255 * (255 - Color.alpha(maskPixels[i])) / 255;
         // Only the alpha byte is replaced; the low 24 colour bits keep the overlay's RGB.
         sky[i] = (a << 24) | (sky[i] & 0xFFFFFF);
      }
      return Bitmap.createBitmap(sky, width, height, Bitmap.Config.ARGB_8888);
   }

   public static final void resetState(SkyWizardViewModel viewModel) {
      MutableStateFlow state = viewModel.state;
      Object value;
      // Uses the same copy mask as setProgress but passes null in the slot where setProgress
      // passes a ProgressLoading.
      do {
         value = state.getValue();
      } while (!state.compareAndSet(value, SkyWizardUiModel.copy((SkyWizardUiModel) value, null, null, null, 0, null, 0.0F, 0.0F, null, null, null, false, false, null, null, 16127)));
   }

   @Override
   public final String getToolName() {
      return "sky_wizard";
   }

   public final void loadSkyBackgrounds() {
      // Launches SaveSkyImageCoroutine and returns at once; the work and any state change happen
      // inside that coroutine.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveSkyImageCoroutine(this, null));
   }

   public final void setProgress(Integer progress) {
      MutableStateFlow state;
      Object value;
      do {
         state = this.state;
         // A null progress is recorded as ProgressLoading(0), and the loop retries until no other
         // write slipped in between the read and the set.
         value = state.getValue();
      } while (!state.compareAndSet(value, SkyWizardUiModel.copy((SkyWizardUiModel) value, null, null, null, 0, null, 0.0F, 0.0F, null, new ProgressLoading(progress != null ? progress.intValue() : 0), null, false, false, null, null, 16127)));

   }
}
