/*
 * Handles results for NorviTraHomeComposeActivity. Kind 0 starts NorviTraEditorPreviewActivity
 * with the selected template and the returned removed-image data, or reopens the image picker on
 * result code 2. Any other kind sends a picked image's Uri to launchRemoveBackground.
 */
package app.norvitra.events;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import ixvelio.app.remove.norvitra.data.PassportTemplate;
import ixvelio.app.remove.norvitra.screen.editor.preview.NorviTraEditorPreviewActivity;
import ixvelio.app.remove.norvitra.screen.home.NorviTraHomeComposeActivity;
import ixvelio.app.remove.norvitra.screen.removebg.NorviTraRemovedImageData;
import ixvelio.app.remove.screen.picker.ImagePickerActivity;

/** Activity results of the passport maker home: kind 0 gets the removed-image data, other kinds a picked image. */
public final class PassportHomeActivityResultHandler implements ActivityResultCallback {
    public final int kind;
    public final NorviTraHomeComposeActivity activity;

    public PassportHomeActivityResultHandler(NorviTraHomeComposeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object any) {
        int i = kind;
        NorviTraHomeComposeActivity host = activity;
        switch (i)
        {
            case 0:
            {
                ActivityResult result = (ActivityResult) any;
                int resultCode = result.getResultCode();
                Intent data;
                // -1 is Activity.RESULT_OK. The editor opens only if the Intent, its data extra
                // and host.selectedTemplate are all present; otherwise nothing happens.
                if (resultCode == -1) {
                    data = result.getData();
                    if (data != null)
                    {
                        Parcelable parcelable = data.getParcelableExtra("data");
                        NorviTraRemovedImageData removedImageData = (NorviTraRemovedImageData) parcelable;
                        if (removedImageData != null) {
                            // selectedTemplate is read from the host when the result arrives, so
                            // it must still be set at that point.
                            PassportTemplate selectedTemplate = host.selectedTemplate;
                            if (selectedTemplate != null)
                            {
                                // putExtra returns the same Intent, so intent1 is intent carrying
                                // both extras.
                                Intent intent = new Intent(host, NorviTraEditorPreviewActivity.class).putExtra("KEY_TEMPLATE", selectedTemplate);
                                Intent intent1 = intent.putExtra("KEY_REMOVE_DATA", removedImageData);
                                host.startActivity(intent1);
                            }
                        }
                    }
                }
                else
                {
                    // A result code of 2 opens ImagePickerActivity for the passport_maker feature
                    // and asks it to send its result back; any code other than -1 and 2 is
                    // ignored.
                    if (resultCode == 2) {
                        data = new Intent(host, ImagePickerActivity.class);
                        data.putExtra("FEATURE", "passport_maker");
                        data.putExtra("SHOULD_SEND_RESULT", true);
                        host.imagePickerLauncher.launch(data);
                    }

                }
                return;
            }
            default:
            {
                ActivityResult result = (ActivityResult) any;
                // This branch does not check the result code: any result whose Intent carries a
                // data Uri starts background removal.
                Intent data = result.getData();
                Uri uri;
                if (data != null)
                {
                    uri = data.getData();
                    if (uri != null) {
                        host.launchRemoveBackground(uri);
                    }
                }
                return;
            }
        }

    }
}
