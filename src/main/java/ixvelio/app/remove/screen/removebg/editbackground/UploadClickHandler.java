/*
 * Opens the image picker when the upload action fires and logs the click. The intent targets
 * RemoveBackgroundImagePickerActivity, tagged with the remove_background feature and
 * SHOULD_SEND_RESULT set to true. It is launched through the fragment's pickImageLauncher, so the
 * result is delivered to that launcher's callback.
 */
package ixvelio.app.remove.screen.removebg.editbackground;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import analytics.Analytics;

public final class UploadClickHandler implements BackgroundCallbacks {
    public final EditBackgroundFragment fragment;

    public UploadClickHandler(EditBackgroundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onUploadClick() {
        EditBackgroundFragment fragment = this.fragment;
        // requireContext throws if the fragment is not attached, so this must run while the
        // fragment is attached.
        Context ctx = fragment.requireContext();
        Intent intent = new Intent(ctx, RemoveBackgroundImagePickerActivity.class);
        intent.putExtra("FEATURE", "remove_background");
        boolean shouldSendResult = true;
        intent.putExtra("SHOULD_SEND_RESULT", shouldSendResult);
        fragment.pickImageLauncher.launch(intent);
        Bundle bundle = new Bundle();
        Analytics firebase = Analytics.getInstance();
        firebase.tracker.logEvent("REMOVEBG_EDITBG_UPLOAD_CLICK_UPLOAD", bundle);
    }
}
