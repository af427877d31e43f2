package app.editor2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import analytics.Analytics;
import ixvelio.app.remove.customview.EditorBottomBar;
import ixvelio.app.remove.screen.preview.EditorPreviewActivity;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import widgets.EditorBottomBarCallbacks;

public abstract class BaseEditorActivity extends BaseActivity {

    /** The editor's view model, asked for once, when the screen first needs it. */
    private final Lazy<BaseEditorViewModel> editorViewModel;

    public BaseEditorActivity() {
        editorViewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, this::getEditorViewModel);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // While started, the bottom bar's counter shows the saves left today for this tool.
        com.facebook.internal.RepeatOnStartedKt.repeatOnStarted(this, new EditorLifecycleJob(this));
    }

    public abstract void setUpEditor();

    public abstract EditorBottomBar getBottomBar();

    public abstract BaseEditorViewModel getEditorViewModel();

    /** The editor's view model, asked for once. */
    public final BaseEditorViewModel editorViewModel() {
        return editorViewModel.getValue();
    }

    /**
     * Line breaks in the title resource become spaces.
     */
    public final void setupBottomBar(EditorBottomBar bottomBar, int titleResId) {
        String string = getString(titleResId);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        bottomBar.setTitle(string.replace("\n", " "));
        bottomBar.setCallbacks(new EditorBottomBarCallbacks() {
            /** Close leaves the editor as back does, and logs the tool it left. */
            @Override
            public void onCloseClicked() {
                onBackPressed();
                Bundle params = new Bundle();
                params.putString("current_tool_name", getEditorViewModel().getToolName());
                Analytics.getInstance().logEvent("TOOL_EDITOR_CLICK_CANCEL", params);
            }

            /** Done runs the editor's own step: the screens save or apply their result there. */
            @Override
            public void onDoneClicked() {
                setUpEditor();
            }
        });
    }

    public final void finishWithResult(Uri resultUri, String service) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resultUri, "resultUri");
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
