package listeners;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.Stack;

import analytics.BundleFactory;

import brush.PadHistory;
import brush.PadListener;
import brush.PadStroke;

import app.editor2.BaseActivity;
import app.editor2.DismissDialogAction;

import app.editor.EditorAction;
import app.editor.EditorHistory;
import preview.EditorUiState;
import app.editor.EditorViewModel;

import qn.q1_2;

import removeobject.RedoStackContinuation;
import app.remove.ui.RemoveObjectViewModel;
import app.remove.ui.UndoStackContinuation;

import app.editor3.RemoveWireTextViewModel;
import app.editor3.RemoveWireUiState;

import ixvelio.app.remove.customview.EditorTopAppBar;
import ixvelio.app.remove.screen.editor.RemoveObjectActivity;
import ixvelio.app.remove.screen.editor.brushview.IxveLioPadView;
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity;
import ixvelio.app.remove.screen.preview.EditorPreviewActivity;

import tn.c2_2;

/**
 * Handles the editor top bar buttons. kind selects the button (0 back, 1 undo, any other value
 * redo). The screen is then chosen from the DismissDialogAction held by the bar.
 */
public final class TopBarClickListener implements View.OnClickListener {
    public final int kind;
    public final EditorTopAppBar topBar;

    public TopBarClickListener(EditorTopAppBar editorTopAppBar, int kind) {
        this.kind = kind;
        this.topBar = editorTopAppBar;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        EditorTopAppBar editorTopAppBar = topBar;
        // Any kind other than 0 or 1 falls through to redo, so a new button needs its own case.
        switch (kind) {
            // Back
            case 0:
                {
                    // With no clicks listener the click is ignored. Only DismissDialogAction is
                    // handled, and any other EditorTarget fails the cast.
                    EditorTarget clicksListener = editorTopAppBar.clicksListener;
                    if (clicksListener != null) {
                        DismissDialogAction callbacks = (DismissDialogAction) clicksListener;
                        int screen = callbacks.kind;
                        BaseActivity target = callbacks.activity;
                        // callbacks.kind picks the screen: 0 object removal, 1 wire/text removal,
                        // any other value the preview editor. The activity must be of the matching
                        // class or the cast throws.
                        switch (screen) {
                            case 0:
                                {
                                    RemoveObjectActivity activity = (RemoveObjectActivity) target;
                                    Bundle bundle = BundleFactory.of("session_id", activity.getSessionId());
                                    ke.a_2.a().a.zzy("REMOVE_OBJECT_CLICK_BACK", bundle);
                                    activity.onBackPressed();
                                    break;
                                }
                            // The wire/text removal screen has no back action here.
                            case 1:
                                break;
                            default:
                                {
                                    ((EditorPreviewActivity) target).onBackPressed();
                                    // The preview screen logs its back event after onBackPressed,
                                    // while the removal screen logs before it.
                                    Bundle bundle = new Bundle();
                                    ke.a_2.a().a.zzy("PREVIEW_CLICK_BACK", bundle);
                                    break;
                                }
                        }
                    }
                    return;
                }
            // Undo
            case 1:
                {
                    EditorTarget clicksListener = editorTopAppBar.clicksListener;
                    if (clicksListener != null) {
                        DismissDialogAction callbacks = (DismissDialogAction) clicksListener;
                        int screen = callbacks.kind;
                        BaseActivity target = callbacks.activity;
                        switch (screen) {
                            case 0:
                                {
                                    RemoveObjectActivity activity = (RemoveObjectActivity) target;
                                    // Brush strokes are undone before removal results
                                    if (!((IxveLioPadView) activity.binding.brushPad).history.undoStack.isEmpty()) {
                                        PadHistory history = ((IxveLioPadView) activity.binding.brushPad).history;
                                        Stack undoStack = history.undoStack;
                                        if (!undoStack.isEmpty()) {
                                            // The popped stroke goes onto the redo stack, and the
                                            // listener gets that stroke's own state.
                                            PadStroke stroke = (PadStroke) undoStack.pop();
                                            history.redoStack.add(stroke);
                                            PadListener listener = history.listener;
                                            if (listener != null) {
                                                listener.onChanged(stroke.state);
                                            }
                                        }
                                        // A stroke undo uses up the click. Removal results are
                                        // undone only once no strokes are left.
                                        break;
                                    }
                                    // The undo event is logged only when there is a removal result
                                    // to undo.
                                    if (activity.getScreenViewModel().imageHistory.canUndo()) {
                                        RemoveObjectViewModel viewModel = activity.getScreenViewModel();
                                        String sessionId = viewModel.getSessionId();
                                        String imageId = viewModel.getImageId();
                                        new Bundle();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("session_id", sessionId);
                                        bundle.putString("image_id", imageId);
                                        ke.a_2.a().a.zzy("REMOVE_OBJECT_CLICK_UNDO", bundle);
                                        if (!viewModel.imageHistory.canUndo()) {
                                            break;
                                        }
                                        // Any earlier undoJob gets a(null) before the field is
                                        // overwritten, so the field always holds the undo started
                                        // last.
                                        q1_2 undoJob = viewModel.undoJob;
                                        if (undoJob != null) {
                                            undoJob.a(null);
                                        }
                                        viewModel.undoJob = jj.i_2.t1(com.bumptech.glide.c_2.g0(viewModel), null, 0,
                                                new UndoStackContinuation(viewModel, null), 3);
                                    }
                                    break;
                                }
                            case 1:
                                {
                                    RemoveWireTextViewModel viewModel = ((RemoveWireTextActivity) target)
                                            .getScreenViewModel();
                                    c2_2 uiState = viewModel.uiState;
                                    // Undo on this screen goes back to originalBitmap in one step,
                                    // whatever was shown before.
                                    if (((RemoveWireUiState) uiState.getValue()).canUndo) {
                                        Object value;
                                        // Retry until the state update is applied atomically
                                        while (!uiState.i(value = uiState.getValue(),
                                                RemoveWireUiState.copy((RemoveWireUiState) value, null, null, false,
                                                false, false, false, null, false, true, false, null, 1651))) {}
                                        // previewBitmap is replaced with the same retry loop as
                                        // uiState, re-reading the current value on each attempt.
                                        c2_2 bitmapState;
                                        Object current;
                                        do {
                                            bitmapState = viewModel.previewBitmap;
                                            current = bitmapState.getValue();
                                        } while (!bitmapState.i(current, viewModel.originalBitmap));
                                    }
                                    break;
                                }
                            default:
                                {
                                    EditorViewModel viewModel = ((EditorPreviewActivity) target).getViewModel();
                                    EditorHistory history = viewModel.history;
                                    Stack undoStack = history.undoStack;
                                    // undoStack must not be empty here, or Stack.pop throws
                                    // EmptyStackException. The undone action moves to the redo
                                    // stack.
                                    EditorAction action = (EditorAction) undoStack.pop();
                                    history.redoStack.push(action);
                                    // After the pop, the view shows previous, the action now under
                                    // the undone one, not the undone action itself.
                                    EditorAction previous = (EditorAction) d3.o_2.P0(undoStack);
                                    Uri uri;
                                    // If there is no previous action, or it has no uri, the
                                    // original uri is shown and state and options are set to null.
                                    if (previous == null || (uri = previous.uri) == null) {
                                        uri = viewModel.getOriginalUri();
                                    }
                                    c2_2 uiState;
                                    Object value;
                                    do {
                                        uiState = viewModel.uiState;
                                    } while (!uiState.i(value = uiState.getValue(),
                                            EditorUiState.copy((EditorUiState) value, uri, null,
                                            previous != null ? previous.state : null, null, null, null,
                                            previous != null ? previous.options : null, null, false, false, 1978)));
                                    viewModel.refreshHistory();
                                    Bundle bundle = new Bundle();
                                    ke.a_2.a().a.zzy("PREVIEW_CLICK_UNDO", bundle);
                                    break;
                                }
                        }
                    }
                    return;
                }
            // Redo
            default:
                {
                    EditorTarget clicksListener = editorTopAppBar.clicksListener;
                    if (clicksListener != null) {
                        DismissDialogAction callbacks = (DismissDialogAction) clicksListener;
                        int screen = callbacks.kind;
                        BaseActivity target = callbacks.activity;
                        switch (screen) {
                            case 0:
                                {
                                    RemoveObjectActivity activity = (RemoveObjectActivity) target;
                                    // Removal results are redone before brush strokes
                                    if (!activity.getScreenViewModel().imageHistory.redoItems.isEmpty()) {
                                        RemoveObjectViewModel viewModel = activity.getScreenViewModel();
                                        String sessionId = viewModel.getSessionId();
                                        String imageId = viewModel.getImageId();
                                        new Bundle();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("session_id", sessionId);
                                        bundle.putString("image_id", imageId);
                                        ke.a_2.a().a.zzy("REMOVE_OBJECT_CLICK_REDO", bundle);
                                        if (viewModel.imageHistory.redoItems.isEmpty()) {
                                            break;
                                        }
                                        jj.i_2.t1(com.bumptech.glide.c_2.g0(viewModel), null, 0,
                                                new RedoStackContinuation(viewModel, null), 3);
                                        break;
                                    }
                                    // Brush strokes are redone only when no removal result is
                                    // waiting to be redone.
                                    if (!((IxveLioPadView) activity.binding.brushPad).history.redoStack.isEmpty()) {
                                        PadHistory history = ((IxveLioPadView) activity.binding.brushPad).history;
                                        Stack redoStack = history.redoStack;
                                        if (!redoStack.isEmpty()) {
                                            PadStroke stroke = (PadStroke) redoStack.pop();
                                            // The stroke goes back onto the undo stack and the
                                            // listener receives its state, the mirror of stroke
                                            // undo.
                                            history.undoStack.add(stroke);
                                            PadListener listener = history.listener;
                                            if (listener != null) {
                                                listener.onChanged(stroke.state);
                                            }
                                        }
                                    }
                                    break;
                                }
                            case 1:
                                {
                                    RemoveWireTextViewModel viewModel = ((RemoveWireTextActivity) target)
                                            .getScreenViewModel();
                                    c2_2 uiState = viewModel.uiState;
                                    // resultBitmap must be non-null, because redo puts it into
                                    // previewBitmap below.
                                    if (((RemoveWireUiState) uiState.getValue()).canRedo
                                            && viewModel.resultBitmap != null) {
                                        Object value;
                                        // Retry until the state update is applied atomically
                                        while (!uiState.i(value = uiState.getValue(),
                                                RemoveWireUiState.copy((RemoveWireUiState) value, null, null,
                                                viewModel.hasResult(), !viewModel.hasResult(), false, false, null,
                                                true, false, false, null, 1651))) {}
                                        c2_2 bitmapState;
                                        Object current;
                                        do {
                                            bitmapState = viewModel.previewBitmap;
                                            current = bitmapState.getValue();
                                        } while (!bitmapState.i(current, viewModel.resultBitmap));
                                    }
                                    break;
                                }
                            default:
                                {
                                    EditorViewModel viewModel = ((EditorPreviewActivity) target).getViewModel();
                                    EditorHistory history = viewModel.history;
                                    // redoStack must not be empty here, or Stack.pop throws
                                    // EmptyStackException.
                                    EditorAction action = (EditorAction) history.redoStack.pop();
                                    history.undoStack.push(action);
                                    // Redo shows the redone action's own uri, state and options.
                                    // Undo instead shows the action beneath the one it removed.
                                    c2_2 uiState;
                                    Object value;
                                    do {
                                        uiState = viewModel.uiState;
                                    } while (!uiState.i(value = uiState.getValue(),
                                            EditorUiState.copy((EditorUiState) value, action.uri, null, action.state,
                                            null, null, null, action.options, null, false, false, 1978)));
                                    viewModel.refreshHistory();
                                    Bundle bundle = new Bundle();
                                    ke.a_2.a().a.zzy("PREVIEW_CLICK_REDO", bundle);
                                    break;
                                }
                        }
                    }
                    return;
                }
        }
    }
}
