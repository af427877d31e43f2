package app.editor2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import ixvelio.app.remove.customview.EditorBottomBar;
import ixvelio.app.remove.screen.preview.EditorPreviewActivity;

public abstract class BaseEditorActivity extends BaseActivity {

    public BaseEditorActivity() {
        com.facebook.appevents.k_2.C(mk.h_2.NONE, new ViewModelInitializer(this, 1));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        com.facebook.internal.x_2.m0(this, new EditorLifecycleJob(this, null));
    }

    public abstract void setUpEditor();

    public abstract EditorBottomBar getBottomBar();

    public abstract BaseEditorViewModel getEditorViewModel();

    /**
     * Line breaks in the title resource become spaces.
     */
    public final void setupBottomBar(EditorBottomBar bottomBar, int titleResId) {
        String string = getString(titleResId);
        cj.h0_2.i(string, "getString(...)");
        bottomBar.setTitle(on.m_2.O0(string, "\n", " "));
        bottomBar.setCallbacks(new androidx.appcompat.app.s_2(this, 0));
    }

    public final void finishWithResult(Uri resultUri, String service) {
        cj.h0_2.j(resultUri, "resultUri");
        // With an input "uri" extra, the preview screen opens with both the input and the result
        // Uris. Without it, the result goes back to the caller as -1 with the result under "uri",
        // so that key holds different Uris in the two paths. Either way this activity finishes.
        Uri inputUri = (Uri) getIntent().getParcelableExtra("uri");
        if (inputUri != null) {
            boolean sampleImage = isSampleImage;
            Intent intent = new Intent(this, EditorPreviewActivity.class);
            intent.putExtra("uri", inputUri);
            intent.putExtra("service", service);
            intent.putExtra("ARG_IS_SAMPLE_IMAGE", sampleImage);
            intent.putExtra("result_uri", resultUri);
            startActivity(intent);
        } else {
            Intent intent2 = new Intent();
            intent2.putExtra("uri", resultUri);
            intent2.putExtra("service", service);
            setResult(-1, intent2);
        }
        finish();
    }
}
