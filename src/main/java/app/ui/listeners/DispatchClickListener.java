package app.ui.listeners;

import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.inmobi.media.c7;
import com.inmobi.media.p4_2;
import com.inmobi.media.p8_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import media.BasePlayer;
import media.Player;

import playback.PlayerImpl;

import selection.ParametersBuilder;
import selection.TrackSelectionParameters;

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
import app.editor.FetchHomeCategories;
import app.editor.EditorViewModel;
import app.editor3.RemoveWireTextViewModel;
import app.editor3.RemoveWireTextTask;
import app.graphic.GraphicItemListener;
import app.graphic.GraphicLayout;
import app.popup.ApiErrorDialog;
import app.remove.ui.SuperEraseUnlockDialog;
import app.billing.ui.AppHelpers;
import analytics.Analytics;
import bottombar.BottomBarListener;
import collections.CollectionsKt;
import collections.IterablesKt;
import coroutines.BuildersKt;
import detection.DetectObjectAdapter;
import functions.ComposeContent;
import functions.Content;
import functions.Function0;
import templates.LoadingRetryCallback;
import tuples.Pair;

/**
 * Routes clicks for many unrelated views through one class. The method value picks the branch, and
 * target must be of the type that branch casts to, otherwise the click throws ClassCastException.
 * Any method value without its own case, negative ones included, takes the share-screen back
 * branch.
 */
public final class DispatchClickListener implements View.OnClickListener {
    public final Object target;
    public final int method;

    public DispatchClickListener(Object target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        Object target = this.target;
        // Nothing follows the switch, so ending a branch with break or with return makes no
        // difference.
        switch (this.method) {
            case 0: {
                EditBackgroundCallbacks e = ((TrackOptionAdapter) target).owner;
                Player h = e.player;
                // Nothing happens when there is no player or it does not report command 29 as
                // available, so in that case the settings window also stays open.
                if (h == null) {
                    return;
                }

                if (!((BasePlayer) h).isCommandAvailable(29)) {
                    return;
                }

                TrackSelectionParameters parameters =
                                ((PlayerImpl) e.player).getTrackSelectionParameters();

                Player player = e.player;

                // The builder starts from the player's current parameters, so only the type 1
                // settings change and everything else is kept.
                ParametersBuilder builder1 =
                                new ParametersBuilder(parameters);

                // Dropping the type 1 overrides and re-enabling the type hands the choice back to
                // the player, which is why the summary below is set to the auto label.
                builder1.clearOverridesOfType(1);
                builder1.enableTrackType(1);
                TrackSelectionParameters parameters1 =
                                new TrackSelectionParameters(builder1);
                ((PlayerImpl) player).setTrackSelectionParameters(parameters1);

                String verticalScreenName = e.getResources().getString(R.string.exo_track_selection_auto);
                ImagePickerListener teamPickerListener = e.pickerListener;
                // This is the same subTexts slot that TrackOptionAdapter.updateSummary writes, so
                // the label stays in step with the new parameters.
                teamPickerListener.subTexts[1] = verticalScreenName;
                e.settingsWindow.dismiss();
                break;
            }
            case 1: {
                SettingViewHolder q = (SettingViewHolder) target;
                EditBackgroundCallbacks e = q.owner;
                View tabRootView = e.settingsButton;
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for an unbound holder,
                // and that falls through to the dismiss branch like any row past the second.
                int selectedItemPosition = q.getAdapterPosition();
                // Row 0 opens the primary submenu and row 1 the track submenu, both anchored to
                // the settings button.
                if (selectedItemPosition == 0) {
                    e.showSubmenu(e.primaryAdapter, tabRootView);
                } else if (selectedItemPosition == 1) {
                    e.showSubmenu(e.trackAdapter, tabRootView);
                } else {
                    e.settingsWindow.dismiss();
                }
                break;
            }
            case 2: {
                EditBackgroundCallbacks e = ((TrackOptionAdapter) target).owner;
                Player h = e.player;
                if (h == null) {
                    return;
                }

                // Same guard as case 0: no player, or command 29 unavailable, leaves the window
                // open.
                if (!((BasePlayer) h).isCommandAvailable(29)) {
                    return;
                }

                TrackSelectionParameters parameters =
                                ((PlayerImpl) e.player).getTrackSelectionParameters();

                Player player = e.player;

                ParametersBuilder builder1 =
                                new ParametersBuilder(parameters);

                builder1.clearOverridesOfType(3);
                // -3 has every bit set except the one with value 2 (...11111101), so all text
                // selection flags but that one are ignored. Unlike case 0, the type is not
                // re-enabled and no summary text is written.
                builder1.ignoredTextSelectionFlags = -3;

                TrackSelectionParameters parameters1 =
                                new TrackSelectionParameters(builder1);
                ((PlayerImpl) player).setTrackSelectionParameters(parameters1);
                e.settingsWindow.dismiss();
                break;
            }
            case 3: {
                com.google.android.material.textfield.c_2 delegate = (com.google.android.material.textfield.c_2) target;
                EditText editText = delegate.i;
                // Without the field nothing is cleared and q is not called. A null Editable skips
                // the clear but still lets q run.
                if (editText != null) {
                    Editable editable = editText.getText();
                    if (editable != null) {
                        editable.clear();
                    }
                    delegate.q();
                }
                break;
            }
            case 4: {
                ((com.google.android.material.textfield.j_2) target).u();
                break;
            }
            case 5: {
                com.google.android.material.textfield.t_2 t = (com.google.android.material.textfield.t_2) target;
                TextView editText = t.f;
                if (editText != null) {
                    // The cursor end is read before the transformation method is swapped and put
                    // back afterwards. A value of -1 means the view has no selection, and then the
                    // cursor is left alone.
                    int selection = editText.getSelectionEnd();
                    TextView editText2 = t.f;
                    // A masked field becomes plain and any other state becomes masked, so each
                    // click flips visibility.
                    if (editText2 != null && editText2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        t.f.setTransformationMethod(null);
                    } else {
                        t.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selection >= 0) {
                        t.f.setSelection(selection);
                    }
                    t.q();
                }
                break;
            }
            case 6: {
                c7.a((c7) target, v);
                break;
            }
            case 7: {
                p4_2.a((p4_2) target, v);
                break;
            }
            case 8: {
                p8_2.a((p8_2) target, v);
                break;
            }
            case 9: {
                final AutoAiToolView view = (AutoAiToolView) target;
                DetectObjectAdapter adapter = view.adapter;
                ArrayList mDetectedObjects = adapter.getItems();
                // The size hint only presizes the list; for the adapter's list it equals the item
                // count.
                ArrayList mId = new ArrayList(IterablesKt.collectionSizeOrDefault(mDetectedObjects, 10));
                Iterator idIterator = mDetectedObjects.iterator();

                while(idIterator.hasNext()) {
                    DetectObjectModel it = (DetectObjectModel)idIterator.next();
                    // mId holds every item's mask id whatever its state, and the callback receives
                    // this list in both branches.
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

                // ids is the adapter's own set, changed in place, so it stays in step with the
                // item flags set below.
                Set ids = adapter.selectedMaskIds;
                Iterator modelIterator;
                // An empty list leaves allSelected true, so the deselect branch runs: it removes
                // nothing, notifies, logs DESELECT_ALL and calls back with an empty list and
                // false. Example: with 3 items of which 2 are selected, allSelected is false, so
                // all 3 ids are added (the set ignores the 2 already present) and all 3 items
                // become selected.
                if (allSelected) {
                    ArrayList items = adapter.getItems();
                    ArrayList maskIds = new ArrayList(IterablesKt.collectionSizeOrDefault(items, 10));
                    Iterator itemIterator = items.iterator();

                    while(itemIterator.hasNext()) {
                        maskIds.add(((DetectObjectModel)itemIterator.next()).getRequiredMaskId());
                    }

                    ids.removeAll((Collection)CollectionsKt.toSet(maskIds));
                    modelIterator = adapter.getItems().iterator();

                    while(modelIterator.hasNext()) {
                        DetectObjectModel it = (DetectObjectModel)modelIterator.next();
                        it.setSelected(false);
                    }

                    adapter.notifyDataSetChanged();
                    Bundle params = new Bundle();
                    Analytics.getInstance().a.zzy("REMOVE_OBJECT_CLICK_DESELECT_ALL", params);
                } else {
                    ids.addAll(mId);
                    modelIterator = adapter.getItems().iterator();

                    while(modelIterator.hasNext()) {
                        DetectObjectModel it = (DetectObjectModel)modelIterator.next();
                        it.setSelected(true);
                    }

                    adapter.notifyDataSetChanged();
                    Bundle params = new Bundle();
                    Analytics.getInstance().a.zzy("REMOVE_OBJECT_CLICK_SELECT_ALL", params);
                }

                ComposeContent onMaskItemSelected = view.onSelectionChanged;
                if (onMaskItemSelected != null) {
                    // The second argument is the new state: true after select all, false after
                    // deselect all.
                    onMaskItemSelected.invoke(mId, !allSelected);
                }

                view.refreshViews();
                return;
            }
            case 10: {
                EditorBottomBar bar = (EditorBottomBar) target;
                BottomBarListener clickListener = bar.listener;
                // With no listener the click does nothing.
                if (clickListener != null) {
                    androidx.appcompat.app.s_2 listener = (androidx.appcompat.app.s_2) clickListener;
                    // listener.a picks the host. 0 means an editor activity; any other value means
                    // a background editor fragment.
                    switch (listener.a) {
                        case 0: {
                            BaseEditorActivity activity = (BaseEditorActivity) listener.b;
                            activity.onBackPressed();
                            // The tool name sent with the event is read after onBackPressed has
                            // run.
                            String currentTool = activity.getViewModel().getToolName();

                            Bundle params = AppHelpers.createBundle(new Pair[]{new Pair("current_tool_name", currentTool)});
                            Analytics.getInstance().a.zzy("TOOL_EDITOR_CLICK_CANCEL", params);
                            break;
                        }
                        default: {
                            RemoveBackgroundMainEditorFragment editor = (RemoveBackgroundMainEditorFragment) listener.b;
                            editor.onCancelClick();
                            break;
                        }
                    }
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
                // A click anywhere on the view is forwarded to the inner switch, which toggles as
                // if it were tapped directly.
                switchCompat.performClick();
                return;
            }
            case 13: {
                SnapLayerImageView view = (SnapLayerImageView) target;
                view.setSelectedState(true);
                return;
            }
            case 14: {
                GraphicLayout graphicLayout = (GraphicLayout) target;
                GraphicItemListener listener = graphicLayout.listener;
                if (listener != null) {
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
                Content callback = (Content) target;
                callback.invoke(v);
                return;
            }
            case 20: {
                SuperEraseUnlockDialog dialog = (SuperEraseUnlockDialog) target;
                // Unlike dismiss, this does not throw when the host's state has already been
                // saved.
                dialog.dismissAllowingStateLoss();
                return;
            }
            case 21: {
                RemoveWireTextActivity activity = (RemoveWireTextActivity) target;
                RemoveWireTextViewModel viewModel = activity.getViewModel();
                // The task is launched without waiting for it, so the click returns at once.
                BuildersKt.launch(com.bumptech.glide.c_2.g0(viewModel), null, 0, new RemoveWireTextTask(viewModel, null), 3);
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
                LoadingCallbacks loadingCallbacks = loadingView.callbacks;
                // Retry walks a chain of callbacks to reach the editor view model. Any null link
                // ends the click with nothing fetched.
                if (loadingCallbacks != null) {
                    TemplateMenuView view = (TemplateMenuView) ((LoadingRetryCallback) loadingCallbacks).menuView;
                    TemplateMenuCallbacks templateCallbacks = view.callbacks;
                    if (templateCallbacks != null) {
                        PreviewMenuMarker menuMarker = ((EditorMenuCallback) templateCallbacks).host.menuMarker;
                        if (menuMarker != null) {
                            EditorViewModel viewModel = ((EditorPreviewToolClickListener) menuMarker).activity.getViewModel();
                            BuildersKt.launch(com.bumptech.glide.c_2.g0(viewModel), null, 0, new FetchHomeCategories(viewModel, null), 3);
                        }
                    }
                }
                return;
            }
            case 26: {
                EditBackgroundView view = (EditBackgroundView) target;
                SnapLayerImageView snapLayerImageView = (SnapLayerImageView) view.binding.layerImageView;
                // Clears the layer selection that case 13 sets.
                snapLayerImageView.setSelectedState(false);
                return;
            }
            case 27: {
                RestyleActivity restyleActivity = (RestyleActivity) target;
                restyleActivity.onBackPressed();
                break;
            }
            default: {
                ShareImageToIxveLioActivity activity = (ShareImageToIxveLioActivity) target;
                // The back click is logged first, then the activity is closed.
                Bundle params = new Bundle();
                Analytics.getInstance().a.zzy("SHARE_IMAGE_TO_SNAP_CLICK_BACK", params);
                activity.finish();
                break;
            }
        }
    }
}
