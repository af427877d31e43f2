/*
 * Treats a long press on the editor top bar as a revert request, choosing the screen from the
 * clicksListener's labelRes as the click handler does. On the object-removal screen, it logs the
 * press and, when the selection store can undo, logs a popup launch and shows a confirmation
 * dialog with two RevertDialogAction callbacks. The preview screen shows the same dialog on every
 * press, with a PreviewActionRunner and NoOpAction's NOOP_SECOND as its actions, while the
 * wire/text screen does nothing. The returned flag tells Android whether the long press was
 * consumed.
 */
package listeners;

import android.os.Bundle;
import android.view.View;

import analytics.Analytics;
import extras.BundleFactory;

import app.editor2.BaseActivity;
import app.editor2.DismissDialogAction;

import app.editor.NoOpAction;
import app.editor.PreviewActionRunner;

import app.remove.ui.RevertDialogAction;

import ixvelio.app.remove.R;
import ixvelio.app.remove.customview.EditorTopAppBar;
import ixvelio.app.remove.screen.editor.RemoveObjectActivity;
import ixvelio.app.remove.screen.preview.EditorPreviewActivity;

import extensions.BooleanExtKt;

public final class TopBarLongClickListener implements View.OnLongClickListener {
    public final EditorTopAppBar topBar;

    public TopBarLongClickListener(EditorTopAppBar editorTopAppBar) {
        this.topBar = editorTopAppBar;
    }

    @Override
    public final boolean onLongClick(View view) {
        EditorTopAppBar editorTopAppBar = this.topBar;
        EditorTarget clicksListener = editorTopAppBar.clicksListener;
        Boolean handled;
        if (clicksListener != null) {
            DismissDialogAction callbacks = (DismissDialogAction) clicksListener;
            int screen = callbacks.labelRes;
            BaseActivity target = callbacks.activity;
            // Starts true, and only the object-removal screen changes it, so the preview and
            // wire/text screens report the press as consumed.
            boolean result = true;
            switch (screen) {
                case 0:
                    {
                        RemoveObjectActivity activity = (RemoveObjectActivity) target;
                        Bundle bundle = BundleFactory.bundleOf("session_id", activity.getSessionId());
                        Analytics.getInstance().logEvent("REMOVE_OBJECT_CLICK_REVERT", bundle);
                        if (activity.getViewModel().getSelectionStore().canUndo()) {
                            // The session id is logged twice, once for the press and once for the
                            // dialog launch, each time in a fresh bundle.
                            Bundle launchBundle = BundleFactory.bundleOf("session_id", activity.getSessionId());
                            Analytics.getInstance().logEvent("POPUP_REVERT_LAUNCH", launchBundle);
                            String title = activity.getString(R.string.popup_revert_title);
                            String body = activity.getString(R.string.popup_revert_body);
                            String button = activity.getString(R.string.popup_revert_button);
                            // RevertDialogAction kinds 0 and 1 are passed, in that order, as the
                            // dialog's two actions.
                            activity.showDialog(title, body, button, new RevertDialogAction(activity, 0),
                                    new RevertDialogAction(activity, 1));
                        }
                        // canUndo is read again after showDialog, so the press counts as consumed
                        // only while undo is still possible at that moment. With nothing to undo,
                        // no dialog appears and the result becomes false.
                        result = activity.getViewModel().getSelectionStore().canUndo();
                        break;
                    }
                // The wire/text screen shows nothing yet still reports true.
                case 1:
                    break;
                default:
                    {
                        EditorPreviewActivity activity = (EditorPreviewActivity) target;
                        String title = activity.getString(R.string.popup_revert_title);
                        String body = activity.getString(R.string.popup_revert_body);
                        String button = activity.getString(R.string.popup_revert_button);
                        // Shown with no history check, unlike the object-removal screen.
                        activity.showDialog(title, body, button, new PreviewActionRunner(activity, 1),
                                NoOpAction.Companion.getNOOP_SECOND());
                        break;
                    }
            }
            handled = result;
        } else {
            // Without a clicksListener, handled stays null and BooleanExtKt.orFalse decides the
            // returned value.
            handled = null;
        }
        return BooleanExtKt.orFalse(handled);
    }
}
