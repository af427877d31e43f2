/*
 * Handles the result of an activity launched for an image or a video, and routes it by selector.
 * Selectors 0 to 6 each hand the returned URI to one view-model step on the activity, and reset
 * the image when the launched screen did not return OK. Any other selector opens the video
 * enhancer with the URI and ignores a non-OK result.
 */
package app.editor2;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.remove.screen.video.enhance.VideoEnhancerEditorActivity;

public final class EditorResultCallback implements ActivityResultCallback<ActivityResult> {
    /**
     * Fixed when the callback is built: 0 crop, 1 share, 2 upsample, 3 process, 4 export, 5
     * download, 6 remove background, and any other value the video enhancer.
     */
    public final int selector;
    public final BaseActivity activity;

    public EditorResultCallback(BaseActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        int selector = this.selector;
        BaseActivity activity = this.activity;
        // The cases differ only in the view-model call. Case 0 also differs because it does not
        // read the sample-image flag.
        switch (selector) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(result, "result");
                // -1 is Activity.RESULT_OK. Any other code, including a cancel, goes to the reset
                // branch.
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    // An OK result with no intent, or with no data, does nothing here: no step
                    // runs and no reset happens either.
                    Uri resultUri = intent != null ? intent.getData() : null;
                    if (resultUri != null) {
                        activity.getViewModel().cropImage(resultUri);
                    }
                } else {
                    // Undoes the picked image when the crop screen came back without OK.
                    activity.getViewModel().resetImage();
                }
                break;
            case 1:
                ActivityResult result2 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(result2, "result");
                if (result2.getResultCode() == -1) {
                    Intent intent2 = result2.getData();
                    if (intent2 != null) {
                        // Copied before the URI check, so the flag changes even when the result
                        // carries no URI. With no such extra, the flag falls back to false.
                        activity.isSampleImage = intent2.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false);
                    }
                    // The URI travels as the intent's data, not as an extra.
                    Uri resultUri2 = intent2 != null ? intent2.getData() : null;
                    if (resultUri2 != null) {
                        activity.getViewModel().shareImage(resultUri2);
                    }
                } else {
                    activity.getViewModel().resetImage();
                }
                break;
            case 2:
                ActivityResult result3 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(result3, "result");
                if (result3.getResultCode() == -1) {
                    Intent intent3 = result3.getData();
                    if (intent3 != null) {
                        activity.isSampleImage = intent3.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false);
                    }
                    Uri resultUri3 = intent3 != null ? intent3.getData() : null;
                    if (resultUri3 != null) {
                        // Take an OK result whose ARG_IS_SAMPLE_IMAGE extra is true and whose data
                        // holds a URI: isSampleImage becomes true first, and then that URI is
                        // upsampled.
                        activity.getViewModel().upsampleImage(resultUri3);
                    }
                } else {
                    activity.getViewModel().resetImage();
                }
                break;
            case 3:
                ActivityResult result4 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(result4, "result");
                if (result4.getResultCode() == -1) {
                    Intent intent4 = result4.getData();
                    if (intent4 != null) {
                        activity.isSampleImage = intent4.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false);
                    }
                    Uri resultUri4 = intent4 != null ? intent4.getData() : null;
                    if (resultUri4 != null) {
                        activity.getViewModel().processImage(resultUri4);
                    }
                } else {
                    activity.getViewModel().resetImage();
                }
                break;
            case 4:
                ActivityResult result5 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(result5, "result");
                if (result5.getResultCode() == -1) {
                    Intent intent5 = result5.getData();
                    if (intent5 != null) {
                        activity.isSampleImage = intent5.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false);
                    }
                    Uri resultUri5 = intent5 != null ? intent5.getData() : null;
                    if (resultUri5 != null) {
                        activity.getViewModel().exportImage(resultUri5);
                    }
                } else {
                    activity.getViewModel().resetImage();
                }
                break;
            case 5:
                ActivityResult result6 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(result6, "result");
                if (result6.getResultCode() == -1) {
                    Intent intent6 = result6.getData();
                    if (intent6 != null) {
                        activity.isSampleImage = intent6.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false);
                    }
                    Uri resultUri6 = intent6 != null ? intent6.getData() : null;
                    if (resultUri6 != null) {
                        activity.getViewModel().downloadImage(resultUri6);
                    }
                } else {
                    activity.getViewModel().resetImage();
                }
                break;
            case 6:
                ActivityResult result7 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(result7, "result");
                if (result7.getResultCode() == -1) {
                    Intent intent7 = result7.getData();
                    if (intent7 != null) {
                        activity.isSampleImage = intent7.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", false);
                    }
                    Uri uri = intent7 != null ? intent7.getData() : null;
                    if (uri != null) {
                        activity.getViewModel().removeBackground(uri);
                    }
                } else {
                    activity.getViewModel().resetImage();
                }
                break;
            // Every selector outside 0 to 6 takes this path.
            default:
                ActivityResult result8 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullParameter(result8, "result");
                // Unlike the other cases, a non-OK result does nothing here, and no reset is
                // called.
                if (result8.getResultCode() == -1) {
                    Intent intent8 = result8.getData();
                    Uri uri2 = intent8 != null ? intent8.getData() : null;
                    if (uri2 != null) {
                        // The enhancer receives the URI as its data. This code does not finish the
                        // current screen after starting it.
                        Intent intent9 = new Intent(activity, VideoEnhancerEditorActivity.class);
                        intent9.setData(uri2);
                        activity.startActivity(intent9);
                    }
                }
                break;
        }
    }
}
