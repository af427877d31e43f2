/*
 * Routes clicks from the sky wizard's buttons to the activity and its view model, with
 * listenerType picking the action. Type 0 relaunches three view-model coroutines, 1 is undo, 2 is
 * redo, 3 opens a revert confirmation, and any other value goes back. Undo and redo move entries
 * between the view model's two stacks and then write the new top of the undo stack into the UI
 * model.
 */
package ixvelio.app.remove.screen.skywizard;

import android.os.Bundle;
import android.view.View;

import java.util.Stack;

import analytics.Analytics;
import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;
import ixvelio.app.remove.R;

public final class SkyWizardClickListener implements View.OnClickListener {
   public final int listenerType;
   public final SkyWizardActivity activity;

   public SkyWizardClickListener(SkyWizardActivity activity, int listenerType) {
      this.listenerType = listenerType;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      final SkyWizardActivity activity = this.activity;
      switch (this.listenerType) {
         case 0: {
            int initMarker = SkyWizardActivity.initMarker;
            SkyWizardViewModel viewModel = activity.getViewModel();
            // Relaunches ProcessBitmapCoroutine, DetectSkyCoroutine and
            // LoadBackgroundGroupsCoroutine, the same coroutines the view model's constructor
            // starts apart from ObserveOptionsCoroutine; each launch returns at once, and they run
            // independently.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProcessBitmapCoroutine(ViewModelKt.getViewModelScope(viewModel), viewModel));
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DetectSkyCoroutine(viewModel, null));
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadBackgroundGroupsCoroutine(viewModel, null));
            return;
         }
         case 1: {
            int initMarker = SkyWizardActivity.initMarker;
            SkyWizardViewModel viewModel = activity.getViewModel();
            Stack<String> undoStack = viewModel.undoStack;
            // An empty undo stack changes nothing, but the analytics event below is still logged.
            if (!undoStack.isEmpty()) {
               String image = (String) undoStack.pop();
               viewModel.redoStack.push(image);
               MutableStateFlow<SkyWizardUiModel> state;
               SkyWizardUiModel value;
               do {
                  state = viewModel.state;
                  // Compare-and-set loop: if another writer changed state between the read and the
                  // write, the copy is rebuilt from the fresh value. The copy carries the new undo
                  // top, or null when the stack is empty; for example, with undo holding a then b,
                  // undo moves b to redo and shows a.
                  value = state.getValue();
               } while (!state.compareAndSet(value, SkyWizardUiModel.copy(value, null, null, null, 0, undoStack.isEmpty() ? null : undoStack.peek(), 0.0F, 0.0F, null, null, null, false, false, null, null, 16367)));
            }

            Bundle bundle = new Bundle();
            Analytics.getInstance().logEvent("SKY_EDITOR_CLICK_UNDO", bundle);
            return;
         }
         case 2: {
            int initMarker = SkyWizardActivity.initMarker;
            SkyWizardViewModel viewModel = activity.getViewModel();
            Stack<String> redoStack = viewModel.redoStack;
            if (!redoStack.isEmpty()) {
               String image = (String) redoStack.pop();
               Stack<String> undoStack = viewModel.undoStack;
               undoStack.push(image);
               MutableStateFlow<SkyWizardUiModel> state;
               SkyWizardUiModel value;
               do {
                  state = viewModel.state;
                  // Mirror of undo: the popped redo entry becomes the undo top and is written to
                  // state, so redoing after the example above shows b again.
                  value = state.getValue();
               } while (!state.compareAndSet(value, SkyWizardUiModel.copy(value, null, null, null, 0, undoStack.isEmpty() ? null : undoStack.peek(), 0.0F, 0.0F, null, null, null, false, false, null, null, 16367)));
            }

            Bundle bundle = new Bundle();
            Analytics.getInstance().logEvent("SKY_EDITOR_CLICK_REDO", bundle);
            return;
         }
         case 3: {
            int initMarker = SkyWizardActivity.initMarker;
            String title = activity.getString(R.string.popup_revert_title);
            String body = activity.getString(R.string.popup_revert_body);
            String button = activity.getString(R.string.popup_revert_button);
            ActionClickHandler confirmAction = new ActionClickHandler(activity, 0);
            SkyWizardClickAction cancelAction = SkyWizardClickAction.revertCancelAction;
            // The dialog only asks; reverting happens in ActionClickHandler if the user confirms,
            // while the two events below are logged as soon as the dialog opens.
            activity.showDialog(title, body, button, confirmAction, cancelAction);
            Bundle bundle = new Bundle();
            Analytics.getInstance().logEvent("SKY_EDITOR_CLICK_REVERT", bundle);
            Bundle launchBundle = new Bundle();
            Analytics.getInstance().logEvent("SKY_EDITOR_REVERT_LAUNCH", launchBundle);
            return;
         }
         default: {
            int initMarker = SkyWizardActivity.initMarker;
            activity.onBackPressed();
         }
      }

   }
}
