/*
 * Routes View clicks for many unrelated screens through one listener class. Each instance holds a
 * target object and an integer code, and onClick switches on the code, casts the target to the
 * type that case expects and calls into it. Most cases make a single call on the target, such as
 * dismissing, finishing, setting a selection state or invoking a Kotlin function. Code 9 toggles
 * select-all on detected objects, and code 25 walks a callback chain to reload templates. The code
 * and the target must be paired correctly when the listener is built.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.widget.SwitchCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import ixvelio.app.remove.R;
import ixvelio.app.remove.customview.AutoAiToolView;
import ixvelio.app.remove.customview.EditorBottomBar;
import ixvelio.app.remove.customview.SuperEraseSwitchView;
import ixvelio.app.remove.customview.layer.SnapLayerImageView;
import ixvelio.app.remove.network.model.DetectObjectModel;
import ixvelio.app.remove.norvitra.screen.editor.cloth.ClothController;
import ixvelio.app.remove.screen.developer.DeveloperActivity;
import ixvelio.app.remove.screen.editor.RemoveObjectActivity;
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity;
import ixvelio.app.remove.screen.photoeditor.text.input.TextColorEpoxyController;
import ixvelio.app.remove.screen.photoeditor.text.input.TextInputDialogFragment;
import ixvelio.app.remove.screen.photoeditor.view.EditorGraphicView;
import ixvelio.app.remove.screen.preview.customview.TemplateMenuLoadingView;
import ixvelio.app.remove.screen.preview.customview.TemplateMenuView;
import ixvelio.app.remove.screen.removebg.customview.EditBackgroundView;
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment;
import ixvelio.app.remove.screen.restyle.RestyleActivity;
import ixvelio.app.remove.screen.share.ShareImageToIxveLioActivity;
import ixvelio.app.remove.screen.preview.customview.EditorMenuCallback;
import ixvelio.app.remove.screen.preview.customview.LoadingCallbacks;
import ixvelio.app.remove.screen.preview.customview.PreviewMenuMarker;
import ixvelio.app.remove.screen.preview.customview.TemplateMenuCallbacks;
import app.editor2.BaseEditorActivity;
import app.editor.EditorPreviewToolClickListener;
import app.editor.EditorViewModel;
import app.editor3.RemoveWireTextViewModel;
import app.editor3.RemoveWireTextTask;
import app.graphic.GraphicItemListener;
import app.graphic.GraphicLayout;
import app.popup.ApiErrorDialog;
import app.remove.ui.SuperEraseUnlockDialog;
import app.billing.ui.AppHelpers;
import analytics.Analytics;
import widgets.EditorBottomBarCallbacks;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;
import adapters.DetectObjectAdapter;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import templates.LoadingRetryCallback;

public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Receiver of the click, typed as Object. Its runtime class must match the type that the case
     * for method casts to, or onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * Selects the switch case. Codes 9 through 27 have their own cases, and any other value,
     * including 0 to 8, reaches the default share-screen branch.
     */
    public final int method;

    public DispatchClickListener(Object target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        switch (this.method) {
            case 9: {
                final AutoAiToolView view = (AutoAiToolView) target;
                DetectObjectAdapter adapter = view.adapter;
                ArrayList mDetectedObjects = adapter.getItems();
                // Collects the mask id of every detected object, selected or not, and the
                // selection callback receives this full list in both branches.
                // collectionSizeOrDefault returns the list's size here, so it only presizes the
                // ArrayList.
                ArrayList mId = new ArrayList(CollectionsKt.collectionSizeOrDefault(mDetectedObjects, 10));
                Iterator idIterator = mDetectedObjects.iterator();

                while(idIterator.hasNext()) {
                    DetectObjectModel it = (DetectObjectModel)idIterator.next();
                    mId.add(it.getRequiredMaskId());
                }

                // true when there is nothing to select or every object is already selected
                boolean allSelected = true;
                if (!mDetectedObjects.isEmpty()) {
                    Iterator selectionIterator = mDetectedObjects.iterator();

                    while(selectionIterator.hasNext()) {
                        DetectObjectModel it = (DetectObjectModel)selectionIterator.next();
                        if (!it.isSelected()) {
                            allSelected = false;
                            break;
                        }
                    }
                }

                Set ids = adapter.selectedIds;
                Iterator modelIterator;
                // Toggles the selection: if everything was selected, or the list is empty,
                // everything is deselected; otherwise everything is selected. For example, with 3
                // objects of which 2 are selected, allSelected is false, so all 3 ids are added
                // and each model is marked selected.
                if (allSelected) {
                    ArrayList items = adapter.getItems();
                    ArrayList maskIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10));
                    Iterator itemIterator = items.iterator();

                    while(itemIterator.hasNext()) {
                        maskIds.add(((DetectObjectModel)itemIterator.next()).getRequiredMaskId());
                    }

                    // Removes only these items' mask ids from the adapter's id set and leaves any
                    // other ids in it; the models' own flags are cleared next to match.
                    ids.removeAll((Collection)CollectionsKt.toSet(maskIds));
                    modelIterator = adapter.getItems().iterator();

                    while(modelIterator.hasNext()) {
                        DetectObjectModel it = (DetectObjectModel)modelIterator.next();
                        it.setSelected(false);
                    }

                    // notifyDataSetChanged redraws every row so each row's selected look matches
                    // the flags just set.
                    adapter.notifyDataSetChanged();
                    Bundle params = new Bundle();
                    Analytics.getInstance().logEvent("REMOVE_OBJECT_CLICK_DESELECT_ALL", params);
                } else {
                    // Because ids is a Set, ids that were already selected are not duplicated.
                    ids.addAll(mId);
                    modelIterator = adapter.getItems().iterator();

                    while(modelIterator.hasNext()) {
                        DetectObjectModel it = (DetectObjectModel)modelIterator.next();
                        it.setSelected(true);
                    }

                    adapter.notifyDataSetChanged();
                    Bundle params = new Bundle();
                    Analytics.getInstance().logEvent("REMOVE_OBJECT_CLICK_SELECT_ALL", params);
                }

                // The second argument is true when the click selected everything and false when it
                // deselected everything. With no detected objects, the callback gets an empty list
                // and false, and the deselect-all event is still logged.
                Function2 onMaskItemSelected = view.onSelectionChanged;
                if (onMaskItemSelected != null) {
                    onMaskItemSelected.invoke(mId, !allSelected);
                }

                // Runs after the adapter, the analytics event and the callback, so it sees the new
                // selection.
                view.refreshViews();
                return;
            }
            case 10: {
                EditorBottomBar bar = (EditorBottomBar) target;
                EditorBottomBarCallbacks clickListener = bar.getListener();
                if (clickListener != null) {
                    // The host's callbacks close the editor: an editor activity goes back and logs
                    // TOOL_EDITOR_CLICK_CANCEL, a background editor fragment cancels.
                    clickListener.onCloseClicked();
                }
                return;
            }
            case 11: {
                Function0 onClose = (Function0) target;
                onClose.invoke();
                return;
            }
            case 12: {
                SuperEraseSwitchView view = (SuperEraseSwitchView) target;
                SwitchCompat switchCompat = (SwitchCompat) view.binding.switchView;
                // performClick toggles the switch and fires its own listeners, so a tap on the
                // surrounding view acts like a tap on the switch itself.
                switchCompat.performClick();
                return;
            }
            case 13: {
                SnapLayerImageView view = (SnapLayerImageView) target;
                // Marks the layer as selected; code 26 clears the same state on the background
                // view's object layer.
                view.setSelectedState(true);
                return;
            }
            case 14: {
                GraphicLayout graphicLayout = (GraphicLayout) target;
                GraphicItemListener listener = graphicLayout.listener;
                if (listener != null) {
                    // The listener is cast to EditorGraphicView, so the layout's listener must be
                    // that class. A null listener makes the click do nothing.
                    EditorGraphicView editorGraphicView = (EditorGraphicView) listener;
                    editorGraphicView.onGraphicClick(graphicLayout);
                }
                return;
            }
            case 15: {
                ApiErrorDialog bs = (ApiErrorDialog) target;
                bs.dismiss();
                return;
            }
            case 16: {
                PopupWindow popupWindow = (PopupWindow) target;
                popupWindow.dismiss();
                return;
            }
            case 17: {
                ClothController.onClothClick((ClothController) target, v);
                return;
            }
            case 18: {
                DeveloperActivity developerActivity = (DeveloperActivity) target;
                developerActivity.finish();
                return;
            }
            case 19: {
                Function1 callback = (Function1) target;
                callback.invoke(v);
                return;
            }
            case 20: {
                SuperEraseUnlockDialog dialog = (SuperEraseUnlockDialog) target;
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state, where plain dismiss would throw.
                dialog.dismissAllowingStateLoss();
                return;
            }
            case 21: {
                RemoveWireTextActivity activity = (RemoveWireTextActivity) target;
                RemoveWireTextViewModel viewModel = activity.getViewModel();
                // Starts RemoveWireTextTask as a coroutine in the view model's scope, so it keeps
                // running after this click and is cancelled when the view model is cleared. Using
                // break here instead of return has the same effect, because nothing follows the
                // switch.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemoveWireTextTask(viewModel, null));
                break;
            }
            case 22: {
                TextColorEpoxyController.onColorClick((TextColorEpoxyController) target, v);
                return;
            }
            case 23: {
                TextInputDialogFragment.onDoneClick((TextInputDialogFragment) target, v);
                break;
            }
            case 24: {
                EditorGraphicView graphicView = (EditorGraphicView) target;
                graphicView.hideBoundaries();
                return;
            }
            case 25: {
                TemplateMenuLoadingView loadingView = (TemplateMenuLoadingView) target;
                // Walks from the loading view up to the editor activity: loading callbacks, then
                // the template menu view, then its callbacks, then the menu view's menu callbacks,
                // then the activity's view model. Each link is cast to one concrete type, and a
                // null at any link ends the click with no reload.
                LoadingCallbacks loadingCallbacks = loadingView.callbacks;
                if (loadingCallbacks != null) {
                    TemplateMenuView view = (TemplateMenuView) ((LoadingRetryCallback) loadingCallbacks).menuView;
                    TemplateMenuCallbacks templateCallbacks = view.callbacks;
                    if (templateCallbacks != null) {
                        PreviewMenuMarker menuMarker = ((EditorMenuCallback) templateCallbacks).menuView.getMenuCallbacks();
                        if (menuMarker != null) {
                            EditorViewModel viewModel = ((EditorPreviewToolClickListener) menuMarker).activity.getViewModel();
                            viewModel.reloadTemplates();
                        }
                    }
                }
                return;
            }
            case 26: {
                EditBackgroundView view = (EditBackgroundView) target;
                // The object layer is cast to SnapLayerImageView so its selected state can be
                // cleared, which reverses the effect of code 13.
                SnapLayerImageView snapLayerImageView = (SnapLayerImageView) view.getObjectLayerView();
                snapLayerImageView.setSelectedState(false);
                return;
            }
            case 27: {
                RestyleActivity restyleActivity = (RestyleActivity) target;
                // Goes through the activity's back handling instead of finishing the activity
                // directly.
                restyleActivity.onBackPressed();
                break;
            }
            default: {
                // Reached by every code that has no case of its own; it logs the back click before
                // finishing the share activity.
                ShareImageToIxveLioActivity activity = (ShareImageToIxveLioActivity) target;
                Bundle params = new Bundle();
                Analytics.getInstance().logEvent("SHARE_IMAGE_TO_SNAP_CLICK_BACK", params);
                activity.finish();
                break;
            }
        }
    }
}
