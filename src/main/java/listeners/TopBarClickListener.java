/*
 * Handles the editor top bar's back, undo and redo buttons with one listener class: kind picks the
 * button, and the screen is chosen per click. Each click reads the bar's clicksListener, casts it
 * to DismissDialogAction and uses its labelRes to choose between the object-removal,
 * wire/text-removal and preview editors, casting its activity to match. Object removal keeps two
 * histories, brush strokes on the pad view and removal results in the selection store, and undo
 * and redo visit them in opposite orders. Wire/text removal swaps the shown bitmap and flags
 * through atomic state-flow updates. The preview editor moves EditorActions between undo and redo
 * stacks and republishes the result in its UI state.
 */
package listeners;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import java.util.Stack;

import analytics.Analytics;
import extras.BundleFactory;

import brush.PadHistory;
import brush.PadListener;
import brush.PadStroke;

import app.editor2.BaseActivity;
import app.editor2.DismissDialogAction;

import app.editor.EditorAction;
import app.editor.EditorHistory;
import app.editor.EditorUiState;
import app.editor.EditorViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.MutableStateFlow;

import androidx.lifecycle.ViewModelKt;

import app.remove.ui.ShowNextSessionCoroutineKt;
import app.remove.ui.RemoveObjectViewModel;
import app.remove.ui.UndoStackContinuationKt;

import app.editor3.RemoveWireTextViewModel;
import app.editor3.RemoveWireUiState;

import ixvelio.app.remove.customview.EditorTopAppBar;
import ixvelio.app.remove.screen.editor.RemoveObjectActivity;
import ixvelio.app.remove.screen.editor.brushview.IxveLioPadView;
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity;
import ixvelio.app.remove.screen.preview.EditorPreviewActivity;


public final class TopBarClickListener implements View.OnClickListener {
    /**
     * 0 means back, 1 means undo, and any other value means redo.
     */
    public final int kind;
    /**
     * Its clicksListener is read on every click rather than at construction, so a listener set or
     * cleared later takes effect; null makes the click a no-op.
     */
    public final EditorTopAppBar topBar;

    public TopBarClickListener(EditorTopAppBar editorTopAppBar, int kind) {
        this.kind = kind;
        this.topBar = editorTopAppBar;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        EditorTopAppBar editorTopAppBar = topBar;
        switch (kind) {
            // Back
            case 0:
                {
                    EditorTarget clicksListener = editorTopAppBar.clicksListener;
                    if (clicksListener != null) {
                        DismissDialogAction callbacks = (DismissDialogAction) clicksListener;
                        int screen = callbacks.labelRes;
                        BaseActivity target = callbacks.activity;
                        // callbacks.labelRes picks the screen: 0 object removal, 1 wire/text removal,
                        // any other value the preview editor. The activity must be of the matching
                        // class or the cast throws.
                        switch (screen) {
                            case 0:
                                {
                                    RemoveObjectActivity activity = (RemoveObjectActivity) target;
                                    // The session id is read and logged before onBackPressed runs.
                                    Bundle bundle = BundleFactory.bundleOf("session_id", activity.getSessionId());
                                    Analytics.getInstance().logEvent("REMOVE_OBJECT_CLICK_BACK", bundle);
                                    activity.onBackPressed();
                                    break;
                                }
                            // The wire/text screen takes no action on back here.
                            case 1:
                                break;
                            default:
                                {
                                    ((EditorPreviewActivity) target).onBackPressed();
                                    // In the preview editor, the back press runs first and the
                                    // event, with an empty bundle, is logged after it.
                                    Bundle bundle = new Bundle();
                                    Analytics.getInstance().logEvent("PREVIEW_CLICK_BACK", bundle);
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
                        int screen = callbacks.labelRes;
                        BaseActivity target = callbacks.activity;
                        switch (screen) {
                            case 0:
                                {
                                    RemoveObjectActivity activity = (RemoveObjectActivity) target;
                                    // Brush strokes are undone before removal results
                                    if (!((IxveLioPadView) activity.binding.padView).history.undoStack.isEmpty()) {
                                        // Popping a stroke moves it to the redo stack and reports
                                        // its state to the pad listener, if any. The branch ends
                                        // here, so one click undoes a single stroke and leaves
                                        // removal results alone.
                                        PadHistory history = ((IxveLioPadView) activity.binding.padView).history;
                                        Stack undoStack = history.undoStack;
                                        if (!undoStack.isEmpty()) {
                                            PadStroke stroke = (PadStroke) undoStack.pop();
                                            history.redoStack.add(stroke);
                                            PadListener listener = history.listener;
                                            if (listener != null) {
                                                listener.onChanged(stroke.state);
                                            }
                                        }
                                        break;
                                    }
                                    // Removal undo runs only when no brush strokes remain. The
                                    // selection store is checked again after logging, and the
                                    // click ends there if it can no longer undo.
                                    if (activity.getViewModel().getSelectionStore().canUndo()) {
                                        RemoveObjectViewModel viewModel = activity.getViewModel();
                                        String sessionId = viewModel.getSessionId();
                                        String imageId = viewModel.getImageId();
                                        new Bundle();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("session_id", sessionId);
                                        bundle.putString("image_id", imageId);
                                        Analytics.getInstance().logEvent("REMOVE_OBJECT_CLICK_UNDO", bundle);
                                        if (!viewModel.getSelectionStore().canUndo()) {
                                            break;
                                        }
                                        // Any earlier undoJob is cancelled before the field is
                                        // overwritten, so the field always holds the undo started
                                        // last.
                                        Job undoJob = viewModel.undoJob;
                                        if (undoJob != null) {
                                            undoJob.cancel(null);
                                        }
                                        // The undo runs asynchronously in the view model's scope,
                                        // so it outlives the click and is cancelled with the view
                                        // model.
                                        viewModel.undoJob = BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                                                CoroutineStart.DEFAULT, (scope, continuation) -> UndoStackContinuationKt.undoStack(viewModel, continuation));
                                    }
                                    break;
                                }
                            case 1:
                                {
                                    RemoveWireTextViewModel viewModel = ((RemoveWireTextActivity) target)
                                            .getViewModel();
                                    MutableStateFlow uiState = viewModel.uiState;
                                    // Nothing changes unless the current state allows undo.
                                    if (((RemoveWireUiState) uiState.getValue()).canUndo) {
                                        // Each attempt copies the value read in that same attempt,
                                        // so a concurrent update makes compareAndSet fail and the
                                        // copy is rebuilt from the newer state.
                                        Object value;
                                        // Retry until the state update is applied atomically
                                        while (!uiState.compareAndSet(value = uiState.getValue(),
                                                RemoveWireUiState.copy$default((RemoveWireUiState) value, null, null, false,
                                                false, false, false, null, false, true, false, null, 1651))) {}
                                        // imageState is replaced with the same retry loop as
                                        // uiState, re-reading the current value on each attempt.
                                        MutableStateFlow bitmapState;
                                        // Undo shows originalBitmap and redo shows previewBitmap,
                                        // so these handlers toggle between those two images rather
                                        // than walking a stack.
                                        Object current;
                                        do {
                                            bitmapState = viewModel.imageState;
                                            current = bitmapState.getValue();
                                        } while (!bitmapState.compareAndSet(current, viewModel.originalBitmap));
                                    }
                                    break;
                                }
                            default:
                                {
                                    // The preview undo pops without checking, so its undo stack
                                    // must be non-empty, or Stack.pop throws EmptyStackException.
                                    // The popped action moves onto the redo stack.
                                    EditorViewModel viewModel = ((EditorPreviewActivity) target).getViewModel();
                                    EditorHistory history = viewModel.toolHistory;
                                    Stack undoStack = history.undoStack;
                                    EditorAction action = (EditorAction) undoStack.pop();
                                    history.redoStack.push(action);
                                    // The state to show comes from the new top of the undo stack.
                                    // Undoing B from [A, B] restores A's uri, removed image data
                                    // and template, while undoing A from [A] falls back to the
                                    // initial uri with null data and template. An action with a
                                    // null uri also falls back to the initial uri, but its data
                                    // and template are still used.
                                    EditorAction previous = (EditorAction) CollectionsKt.lastOrNull(undoStack);
                                    Uri uri;
                                    if (previous == null || (uri = previous.uri) == null) {
                                        uri = viewModel.getInitialUri();
                                    }
                                    MutableStateFlow uiState;
                                    Object value;
                                    // uiState and its value are re-read on each attempt, and the
                                    // loop retries until compareAndSet swaps in the copy built
                                    // from that value.
                                    do {
                                        uiState = viewModel.uiState;
                                    } while (!uiState.compareAndSet(value = uiState.getValue(),
                                            EditorUiState.copy((EditorUiState) value, uri, null,
                                            previous != null ? previous.removedImageData : null, null, null, null,
                                            previous != null ? previous.appliedTemplate : null, null, false, false, 1978)));
                                    viewModel.updateTopBarState();
                                    Bundle bundle = new Bundle();
                                    Analytics.getInstance().logEvent("PREVIEW_CLICK_UNDO", bundle);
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
                        int screen = callbacks.labelRes;
                        BaseActivity target = callbacks.activity;
                        switch (screen) {
                            case 0:
                                {
                                    RemoveObjectActivity activity = (RemoveObjectActivity) target;
                                    // Removal results are redone before brush strokes
                                    if (!activity.getViewModel().getSelectionStore().getRedoStack().isEmpty()) {
                                        // As with undo, the event is logged first and the redo
                                        // stack is checked again before launching. Unlike undo,
                                        // the launched job is not stored, and later clicks do not
                                        // cancel it.
                                        RemoveObjectViewModel viewModel = activity.getViewModel();
                                        String sessionId = viewModel.getSessionId();
                                        String imageId = viewModel.getImageId();
                                        new Bundle();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("session_id", sessionId);
                                        bundle.putString("image_id", imageId);
                                        Analytics.getInstance().logEvent("REMOVE_OBJECT_CLICK_REDO", bundle);
                                        if (viewModel.getSelectionStore().getRedoStack().isEmpty()) {
                                            break;
                                        }
                                        // The click ends here, so brush strokes are redone only
                                        // once the removal redo stack is empty.
                                        BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE,
                                                CoroutineStart.DEFAULT, (scope, continuation) -> ShowNextSessionCoroutineKt.showNextSessionCoroutine(viewModel, continuation));
                                        break;
                                    }
                                    if (!((IxveLioPadView) activity.binding.padView).history.redoStack.isEmpty()) {
                                        PadHistory history = ((IxveLioPadView) activity.binding.padView).history;
                                        Stack redoStack = history.redoStack;
                                        if (!redoStack.isEmpty()) {
                                            // The stroke moves back to the undo stack and the pad
                                            // listener gets its state, mirroring the undo branch.
                                            PadStroke stroke = (PadStroke) redoStack.pop();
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
                                            .getViewModel();
                                    MutableStateFlow uiState = viewModel.uiState;
                                    // previewBitmap, the erased result, must be non-null, because
                                    // redo shows it again below.
                                    if (((RemoveWireUiState) uiState.getValue()).canRedo
                                            && viewModel.previewBitmap != null) {
                                        // Unlike undo, the third and fourth flags passed to the
                                        // copy come from isTextMode and its negation, and the
                                        // retry loop works the same way.
                                        Object value;
                                        // Retry until the state update is applied atomically
                                        while (!uiState.compareAndSet(value = uiState.getValue(),
                                                RemoveWireUiState.copy$default((RemoveWireUiState) value, null, null,
                                                viewModel.isTextMode(), !viewModel.isTextMode(), false, false, null,
                                                true, false, false, null, 1651))) {}
                                        MutableStateFlow bitmapState;
                                        Object current;
                                        do {
                                            bitmapState = viewModel.imageState;
                                            current = bitmapState.getValue();
                                        } while (!bitmapState.compareAndSet(current, viewModel.previewBitmap));
                                    }
                                    break;
                                }
                            default:
                                {
                                    // Redo also pops unchecked, so the redo stack must be
                                    // non-empty. The popped action itself, not the one below it,
                                    // supplies the uri, removed image data and template, with no
                                    // fallback to the initial uri. After undoing B from [A, B],
                                    // redo pops B and shows B's uri again.
                                    EditorViewModel viewModel = ((EditorPreviewActivity) target).getViewModel();
                                    EditorHistory history = viewModel.toolHistory;
                                    EditorAction action = (EditorAction) history.redoStack.pop();
                                    history.undoStack.push(action);
                                    MutableStateFlow uiState;
                                    Object value;
                                    do {
                                        uiState = viewModel.uiState;
                                    } while (!uiState.compareAndSet(value = uiState.getValue(),
                                            EditorUiState.copy((EditorUiState) value, action.uri, null, action.removedImageData,
                                            null, null, null, action.appliedTemplate, null, false, false, 1978)));
                                    viewModel.updateTopBarState();
                                    Bundle bundle = new Bundle();
                                    Analytics.getInstance().logEvent("PREVIEW_CLICK_REDO", bundle);
                                    break;
                                }
                        }
                    }
                    return;
                }
        }
    }
}
