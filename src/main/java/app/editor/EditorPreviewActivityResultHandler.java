/*
 * Handles an activity result for EditorPreviewActivity, and kind picks the branch. Kind 0 applies
 * an edited image or clears the template, 1 reloads templates, and 2 selects a returned template.
 * Any other kind stores returned removed-image data in the view model's state and then opens the
 * layer editor. Result code -1 is Activity.RESULT_OK; kinds 0, 1 and 2 check it, while the last
 * branch acts on any result that carries the data extra.
 */
package app.editor;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import ixvelio.app.remove.screen.preview.EditorPreviewActivity;
import ixvelio.app.remove.snapbg.data.template.Template;
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class EditorPreviewActivityResultHandler implements ActivityResultCallback<ActivityResult> {
   public final int kind;
   public final EditorPreviewActivity activity;

   public EditorPreviewActivityResultHandler(EditorPreviewActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onActivityResult(ActivityResult any) {
      Intent data;
      int i = kind;
      EditorPreviewActivity host = activity;
      int defaultInt;

      switch (i)
      {
         case 0:
         {
            ActivityResult result = (ActivityResult) any;
            defaultInt = EditorPreviewActivity.DEFAULT_INT;
            data = null;
            int resultCode = result.getResultCode();

            // Any result other than OK, such as a cancel, clears the selected template; an OK
            // result with no Intent or no uri extra changes nothing.
            if (resultCode != -1)
            {
               host.getViewModel().selectTemplate(null);
               return;
            }
            else
            {
               data = result.getData();
               String service;
               if (data != null) {
                  // service may be null and is passed to applyEditedImage as read.
                  service = data.getStringExtra("service");
               } else {
                  service = null;
               }

               if (data != null)
               {

                  Uri uri = (Uri) data.getParcelableExtra("uri");
                  if (uri != null) {
                     host.getViewModel().applyEditedImage(uri, service);
                  }
               }
            }
            break;
         }
         case 1:
         {
            ActivityResult result = (ActivityResult) any;
            defaultInt = EditorPreviewActivity.DEFAULT_INT;
            if (result.getResultCode() == -1) {
               host.getViewModel().reloadTemplates();
            }
            break;
         }
         case 2:
         {
            ActivityResult result = (ActivityResult) any;
            defaultInt = EditorPreviewActivity.DEFAULT_INT;
            if (result.getResultCode() == -1) {
               data = result.getData();
               if (data != null) {
                  // The template comes back as a Serializable extra; if it is missing, the current
                  // selection is left as it is.
                  Template template = (Template) data.getSerializableExtra("selectedTemplate");
                  if (template != null) {
                     host.onTemplateSelected(template);
                  }
               }

            }
            break;
         }
         default:
         {
            ActivityResult result = (ActivityResult) any;
            defaultInt = EditorPreviewActivity.DEFAULT_INT;
            data = result.getData();
            RemovedImageData removedImageData;
            // With no Intent or no data extra, the template selection is cleared instead of
            // opening the layer editor.
            if (data != null) {
               removedImageData = (RemovedImageData) data.getParcelableExtra("data");
            } else {
               removedImageData = null;
            }

            if (removedImageData != null)
            {
               EditorViewModel viewModel = host.getViewModel();
               MutableStateFlow stateFlow;
               Object current;
               // Retries until the state update is applied atomically
               do {
                  // Each pass rereads the current state and rebuilds the copy from it, so a
                  // concurrent change to other fields is not lost. compareAndSet fails, and the
                  // loop repeats, if the value changed after the read.
                  stateFlow = viewModel.uiState;
                  current = stateFlow.getValue();
               } while(
                       !stateFlow.compareAndSet(
                               current,
                               EditorUiState.copy((EditorUiState) current, null, null, removedImageData, null, null, null, null, null, false, false, 2043)
                       )
               );

               // Reached only after the state update has succeeded, so the new removed-image data
               // is already in uiState when the layer editor opens.
               host.openLayerEditor();
            }
            else host.getViewModel().selectTemplate(null);
            break;
         }
      }
   }
}
