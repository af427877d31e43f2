package ixvelio.app.remove.screen.skywizard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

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
   public final MutableStateFlow<SkyWizardUiModel> state = StateFlowKt.MutableStateFlow(new SkyWizardUiModel(null, null, null, 0, null, 100.0F, 50.0F, null, null, null, false, false, null, null));
   public final MutableStateFlow<Boolean> busy = StateFlowKt.MutableStateFlow(Boolean.FALSE);
   public final Stack<String> undoStack = new Stack<>();
   public final Stack<String> redoStack = new Stack<>();

   public SkyWizardViewModel(ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource) {
      super(imageRepository, subscriptionRepository, context, backgroundDataSource);
      // Loading begins at construction. The retry click launches the first three of these jobs
      // again.
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProcessBitmapCoroutine(ViewModelKt.getViewModelScope(this), this));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DetectSkyCoroutine(this, null));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadBackgroundGroupsCoroutine(this, null));
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ObserveOptionsCoroutine(this, null));
   }

   // Draws the overlay scaled to the given size at the given opacity, then cuts out the mask area
   public static final Bitmap blendSkyMask(SkyWizardViewModel viewModel, Bitmap overlay, Bitmap mask, float opacity, int width, int height) {
      Bitmap scaled = ImageRepository.resize(overlay, width, height, null);
      Bitmap dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      // Paint flag 1 is ANTI_ALIAS_FLAG.
      Paint paint = new Paint(1);
      // Opacity is on a 0–100 scale. For example, 50 gives (int)(0.5 × 255) = 127, and 100 gives
      // 255.
      paint.setAlpha((int)(opacity / 100.0F * 255));
      Canvas canvas = new Canvas(dst);
      canvas.drawBitmap(scaled, 0.0F, 0.0F, paint);
      // Alpha is reset so the mask cuts at full strength. DST_OUT clears the drawn sky wherever
      // the mask is opaque.
      paint.setAlpha(255);
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
      // The mask is stretched to width × height, so its own size need not match the output.
      canvas.drawBitmap(mask, null, new RectF(0.0F, 0.0F, width, height), paint);
      return dst;
   }

   public static final void resetState(SkyWizardViewModel viewModel) {
      MutableStateFlow state = viewModel.state;
      Object value;
      // Same compare-and-set retry as the other state updates, so each write is applied on the
      // latest value.
      do {
         value = state.getValue();
      } while (!state.compareAndSet(value, SkyWizardUiModel.copy((SkyWizardUiModel) value, null, null, null, 0, null, 0.0F, 0.0F, null, null, null, false, false, null, null, 16127)));
   }

   @Override
   public final String getToolName() {
      return "sky_wizard";
   }

   public final void loadSkyBackgrounds() {
      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveSkyImageCoroutine(this, null));
   }

   public final void setProgress(Integer progress) {
      MutableStateFlow state;
      Object value;
      do {
         state = this.state;
         value = state.getValue();
      } while (!state.compareAndSet(value, SkyWizardUiModel.copy((SkyWizardUiModel) value, null, null, null, 0, null, 0.0F, 0.0F, null, new ProgressLoading(progress != null ? progress.intValue() : 0), null, false, false, null, null, 16127)));

   }
}
