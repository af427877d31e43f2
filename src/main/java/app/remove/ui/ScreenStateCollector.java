/*
 * Applies flow values to the remove-object editor screen, and the action number decides what each
 * emitted value means. For action 0 it logs the UiState and runs the matching screen update:
 * loading, the auto AI panel, the pad view, the save screen, popups or navigation. It then resets
 * the view model's actionState to Idle if that still holds the same value. Action 1 places images
 * on the pad view, and other actions push a set of mask ids into both the drawing view and the
 * auto AI list adapter. Most branches read the activity's late-initialised binding, which throws
 * if it has not been set.
 */
package app.remove.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import ixvelio.app.remove.customview.AutoAiToolView;
import ixvelio.app.remove.customview.ManualToolsView;
import ixvelio.app.remove.network.model.DetectObjectModel;
import ixvelio.app.remove.screen.editor.RemoveObjectActivity;
import ixvelio.app.remove.screen.editor.brushview.SnapDrawingView;
import ixvelio.app.remove.screen.editor.brushview.IxveLioPadView;

import adapters.DetectObjectAdapter;
import analytics.Analytics;
import bindings.BrushState;
import app.binding.EditorBinding;
import bindings.ToolItem;
import common.BooleanUtils;
import extras.BundleFactory;
import io.DialogUtils;
import logging.LogTree;
import logging.Logger;
import prefs.PremiumStatus;
import screens.SaveScreenLauncher;
import app.remove.state.UiState;
import app.remove.state.UiState.DetectionFailed;
import app.remove.state.UiState.Idle;
import app.remove.state.UiState.ImageSaved;
import app.remove.state.UiState.LoadingFinished;
import app.remove.state.UiState.LoadingMessages;
import app.remove.state.UiState.ManualRemoved;
import app.remove.state.UiState.Navigation;
import app.remove.state.UiState.NoObjectsDetected;
import app.remove.state.UiState.ObjectsDetected;
import app.remove.state.UiState.ObjectsRemoved;
import app.remove.state.UiState.ProcessingFinished;
import app.remove.state.UiState.SomethingWrong;
import app.remove.state.UiState.UpdateFinished;

/**
 * Collector shared by three flows, picked by action. Action 0 receives UiState values, 1
 * receives a possibly null Bitmap, and any other value receives a Set of mask ids.
 */
public final class ScreenStateCollector implements FlowCollector {
    /**
     * Fixed at construction. emit casts the value by this number without checking, so a value of
     * the wrong type throws ClassCastException.
     */
    public final int action;
    public final RemoveObjectActivity activity;

    public ScreenStateCollector(RemoveObjectActivity removeObjectActivity, int action) {
        this.action = action;
        this.activity = removeObjectActivity;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        int action = this.action;
        RemoveObjectActivity removeObjectActivity = this.activity;
        switch (action) {
            case 0:
                UiState screenState = (UiState) obj;
                // getClass throws NullPointerException on a null activity, before anything is
                // logged.
                removeObjectActivity.getClass();
                String str = "handleScreenState " + screenState;
                String str2 = removeObjectActivity.tag;
                Intrinsics.checkNotNullParameter(str2, "tag");
                Intrinsics.checkNotNullParameter(str, "message");
                LogTree logger = Logger.tree;
                logger.tag(str2);
                logger.debug(str);
                // States are checked in a fixed order. Singletons such as NoObjectsDetected match
                // by equality, while LoadingMessages and Navigation carry data and match by type.
                boolean isNoObjectsDetected = Intrinsics.areEqual(screenState, NoObjectsDetected.INSTANCE);
                Idle idle = Idle.INSTANCE;
                if (isNoObjectsDetected) {
                    // Empty result: the panel switches to its empty look and its spinner stops.
                    // Unlike ObjectsDetected, no editor refresh runs here.
                    removeObjectActivity.hideLoading();
                    EditorBinding editorBinding = removeObjectActivity.binding;
                    if (editorBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AutoAiToolView) editorBinding.autoAiToolView).setEmpty(true);
                    EditorBinding editorBinding2 = removeObjectActivity.binding;
                    if (editorBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AutoAiToolView) editorBinding2.autoAiToolView).setLoadingVisibility(false);
                } else if (Intrinsics.areEqual(screenState, ObjectsDetected.INSTANCE)) {
                    // Detected objects: the editor is refreshed before the panel is marked
                    // non-empty and its spinner stops.
                    removeObjectActivity.hideLoading();
                    removeObjectActivity.refreshEditorState();
                    EditorBinding editorBinding3 = removeObjectActivity.binding;
                    if (editorBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AutoAiToolView) editorBinding3.autoAiToolView).setEmpty(false);
                    EditorBinding editorBinding4 = removeObjectActivity.binding;
                    if (editorBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AutoAiToolView) editorBinding4.autoAiToolView).setLoadingVisibility(false);
                } else if (Intrinsics.areEqual(screenState, LoadingFinished.INSTANCE) || Intrinsics.areEqual(screenState, UpdateFinished.INSTANCE) || Intrinsics.areEqual(screenState, ProcessingFinished.INSTANCE)) {
                    // Three completion states share the same handling: hide loading, then refresh
                    // the editor.
                    removeObjectActivity.hideLoading();
                    removeObjectActivity.refreshEditorState();
                } else if (Intrinsics.areEqual(screenState, ObjectsRemoved.INSTANCE)) {
                    // After removal the selection is cleared and the editor refreshed. Then the
                    // drawing view's strokes and active stroke are dropped directly, and
                    // redrawMask and invalidate run on the emptied view.
                    removeObjectActivity.hideLoading();
                    EditorBinding editorBinding5 = removeObjectActivity.binding;
                    if (editorBinding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((IxveLioPadView) editorBinding5.padView).clearSelection();
                    removeObjectActivity.refreshEditorState();
                    EditorBinding editorBinding6 = removeObjectActivity.binding;
                    if (editorBinding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    BrushState brushState = ((IxveLioPadView) editorBinding6.padView).binding;
                    // The pad view's own binding is late-initialised too and throws the same way
                    // if unset.
                    if (brushState == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    SnapDrawingView snapDrawingView = (SnapDrawingView) brushState.drawingView;
                    snapDrawingView.strokes.clear();
                    snapDrawingView.activeStroke = null;
                    snapDrawingView.redrawMask();
                    snapDrawingView.invalidate();
                } else if (Intrinsics.areEqual(screenState, ManualRemoved.INSTANCE)) {
                    // Manual removal clears the selection, then makes sure the manual tool button
                    // is selected before refreshing.
                    removeObjectActivity.hideLoading();
                    EditorBinding editorBinding7 = removeObjectActivity.binding;
                    if (editorBinding7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((IxveLioPadView) editorBinding7.padView).clearSelection();
                    EditorBinding editorBinding8 = removeObjectActivity.binding;
                    if (editorBinding8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ToolItem toolItem = ((ManualToolsView) editorBinding8.manualToolsView).toolsBinding;
                    // performClick runs the button's click listener as a real tap would. It is
                    // skipped when the button is already selected, so the click is not repeated.
                    if (!((ImageView) toolItem.button).isSelected()) {
                        ((ImageView) toolItem.button).performClick();
                    }
                    removeObjectActivity.refreshEditorState();
                    BooleanUtils.onManualRemoveFinished(removeObjectActivity);
                } else if (Intrinsics.areEqual(screenState, ImageSaved.INSTANCE)) {
                    // The PremiumStatus count goes up only when fromSaved is false, while
                    // SAVED_REMOVE_IMAGE_COUNT goes up on every save. For example, a stored 4 is
                    // read and 5 is written.
                    if (!removeObjectActivity.fromSaved) {
                        PremiumStatus.setCount(PremiumStatus.getCount() + 1);
                    }
                    int savedCount = PremiumStatus.getInt(DialogUtils.preferences(), "SAVED_REMOVE_IMAGE_COUNT") + 1;
                    PremiumStatus.putInt(DialogUtils.preferences(), savedCount, "SAVED_REMOVE_IMAGE_COUNT");
                    removeObjectActivity.hideLoading();
                    // The save screen receives the view model's saveImageResult, the session id
                    // and the image id, and it opens only after loading is hidden.
                    SaveScreenLauncher.openSaveScreen(removeObjectActivity, removeObjectActivity.getViewModel().saveImageResult, removeObjectActivity.getSessionId(), removeObjectActivity.getViewModel().getImageId());
                } else if (Intrinsics.areEqual(screenState, SomethingWrong.INSTANCE)) {
                    // The analytics event carries the session id under session_id and is logged
                    // before the popup is shown.
                    Bundle bundle = BundleFactory.bundleOf("session_id", removeObjectActivity.getSessionId());
                    Analytics.getInstance().logEvent("POPUP_SOMEWTHING_WRONG_LAUNCH", bundle);
                    removeObjectActivity.showSomethingWrongPopup();
                } else if (Intrinsics.areEqual(screenState, DetectionFailed.INSTANCE)) {
                    // Detection failure shows a message and stops the auto AI panel spinner.
                    // hideLoading is not called in this branch.
                    removeObjectActivity.showFailureMessage();
                    EditorBinding editorBinding9 = removeObjectActivity.binding;
                    if (editorBinding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((AutoAiToolView) editorBinding9.autoAiToolView).setLoadingVisibility(false);
                } else if (screenState instanceof LoadingMessages) {
                    LoadingMessages loadingMessages = (LoadingMessages) screenState;
                    if (loadingMessages.visible) {
                        // Each resource id is resolved to its string in order.
                        // collectionSizeOrDefault presizes the list, using 10 when the size is
                        // unknown.
                        Iterable iterable = (Iterable) loadingMessages.messageResIds;
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        Iterator it = iterable.iterator();
                        while (it.hasNext()) {
                            String string = removeObjectActivity.getString(((Number) it.next()).intValue());
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            arrayList.add(string);
                        }
                        // Messages are shown only while the activity is at least STARTED. In an
                        // earlier state they are dropped, yet the state is still reset to Idle
                        // below.
                        if (removeObjectActivity.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) >= 0) {
                            removeObjectActivity.showLoadingMessages(arrayList);
                        }
                    } else {
                        // visible false hides the messages whatever the lifecycle state.
                        removeObjectActivity.hideLoadingMessages();
                    }
                } else if (Intrinsics.areEqual(screenState, UiState.Offline.INSTANCE)) {
                    // Offline, nothing was asked of the backend: the network popup offers a retry.
                    removeObjectActivity.showOfflinePopup();
                } else if (screenState instanceof Navigation) {
                    // The target comes from the Navigation value, and the second argument is
                    // always remove_object.
                    removeObjectActivity.navigate(((Navigation) screenState).target, "remove_object");
                } else {
                    // Idle and any unlisted state change nothing on screen before the reset below.
                    Intrinsics.areEqual(screenState, idle);
                }
                // Mark the state as handled by resetting it to idle
                MutableStateFlow mutableStateFlow = removeObjectActivity.getViewModel().actionState;
                // Every emitted value is reset to idle, even an unhandled one, so the same state
                // is not handled again. A newer state set by another writer is left in place.
                while (true) {
                    Object value = mutableStateFlow.getValue();
                    // Example: if actionState still holds this ObjectsRemoved, it becomes Idle. If
                    // it now holds a newer state, the first test is already true and the loop
                    // returns without writing. A failed compareAndSet means the value changed
                    // meanwhile, so the loop rereads.
                    if (!Intrinsics.areEqual(value, screenState) || mutableStateFlow.compareAndSet(value, idle)) {
                        return unit;
                    }
                }
            case 1:
                // A null bitmap skips this first call.
                Bitmap bitmap = (Bitmap) obj;
                if (bitmap != null) {
                    EditorBinding editorBinding10 = removeObjectActivity.binding;
                    if (editorBinding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ((IxveLioPadView) editorBinding10.padView).setImageBitmap(bitmap);
                }
                // The view model's scaledBitmap is applied after the emitted bitmap, whether or
                // not that was null.
                EditorBinding editorBinding11 = removeObjectActivity.binding;
                if (editorBinding11 != null) {
                    ((IxveLioPadView) editorBinding11.padView).setImageBitmapHighQuality(removeObjectActivity.getViewModel().scaledBitmap);
                    return unit;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                // A non-Set value throws ClassCastException here.
                Set set = (Set) obj;
                EditorBinding editorBinding12 = removeObjectActivity.binding;
                if (editorBinding12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                IxveLioPadView ixveLioPadView = (IxveLioPadView) editorBinding12.padView;
                // getClass and the checks that follow throw before any change if the pad view or
                // the set is null.
                ixveLioPadView.getClass();
                Intrinsics.checkNotNullParameter(set, "ids");
                BrushState brushState2 = ixveLioPadView.binding;
                if (brushState2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                SnapDrawingView snapDrawingView2 = (SnapDrawingView) brushState2.drawingView;
                snapDrawingView2.getClass();
                // The drawing view's maskIds is replaced in place with the emitted ids and its
                // strokes are dropped, and invalidate then repaints it.
                Set selectedIds = snapDrawingView2.maskIds;
                selectedIds.clear();
                selectedIds.addAll(set);
                snapDrawingView2.strokes.clear();
                snapDrawingView2.invalidate();
                EditorBinding editorBinding13 = removeObjectActivity.binding;
                if (editorBinding13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                AutoAiToolView autoAiToolView = (AutoAiToolView) editorBinding13.autoAiToolView;
                autoAiToolView.getClass();
                DetectObjectAdapter detectObjectAdapter = autoAiToolView.adapter;
                detectObjectAdapter.getClass();
                // The adapter's removedIds is replaced the same way, and each item is marked
                // removed when its mask id is in it.
                Set removedIds = detectObjectAdapter.removedIds;
                removedIds.clear();
                removedIds.addAll(set);
                Iterator removedIt = detectObjectAdapter.items.iterator();
                while (removedIt.hasNext()) {
                    DetectObjectModel detectObjectModel = (DetectObjectModel) removedIt.next();
                    detectObjectModel.setRemoved(detectObjectAdapter.removedIds.contains(detectObjectModel.getRequiredMaskId()));
                }
                // selectedIds is cleared before the loop, so every item ends unselected. For
                // example, ids {a, b} over items a, b, c give removed true, true, false and
                // selected false for all three.
                detectObjectAdapter.selectedIds.clear();
                Iterator selectedIt = detectObjectAdapter.items.iterator();
                while (selectedIt.hasNext()) {
                    DetectObjectModel detectObjectModel2 = (DetectObjectModel) selectedIt.next();
                    detectObjectModel2.setSelected(detectObjectAdapter.selectedIds.contains(detectObjectModel2.getRequiredMaskId()));
                }
                // notifyDataSetChanged rebinds every row after both flags are set, and then the
                // panel's selection state is updated.
                detectObjectAdapter.notifyDataSetChanged();
                autoAiToolView.updateSelectionState();
                return unit;
        }
    }
}
