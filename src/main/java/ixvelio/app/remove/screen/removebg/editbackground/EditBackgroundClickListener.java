/*
 * Handles clicks on the edit-background screen's buttons. Each button gets its own listener
 * instance, with an action code fixed at construction: 0 goes back, 1 opens an external editor
 * through a deep link, 2 hides the banner, 3 undoes, and any other value redoes. Undo and redo
 * move HistoryEntry objects between the view model's undoStack and redoStack. They then write the
 * entry now on top of undoStack into the uiState flow, so the screen shows that entry's state.
 * Back, undo and redo log an analytics event; the deep link and banner actions log nothing.
 */
package ixvelio.app.remove.screen.removebg.editbackground;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Stack;

import analytics.Analytics;
import appcontext.AppContext;
import app.editor2.BaseActivity;
import app.binding.EditorBinding;
import kotlin.Pair;
import kotlinx.coroutines.flow.MutableStateFlow;
import navigation.FragmentNav;
import settings.ExternalAppLauncher;
import settings.SettingsStore;
import util.NullableBooleans;

public final class EditBackgroundClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values other than 0 to 3 fall to the redo branch.
     */
    public final int action;
    public final EditBackgroundFragment fragment;

    public EditBackgroundClickListener(EditBackgroundFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        EditBackgroundFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                // The back stack is popped before the event is logged, and the event carries an
                // empty Bundle.
                FragmentNav.findNavController(fragment).popBackStack();
                Bundle bundle = new Bundle();
                Analytics.getInstance().tracker.logEvent("REMOVEBG_EDITBG_CLICK_BACK", bundle);
                return;
            }
            case 1: {
                FragmentActivity activity = fragment.getActivity();
                BaseActivity baseActivity;
                if (activity instanceof BaseActivity) {
                    baseActivity = (BaseActivity) activity;
                } else {
                    baseActivity = null;
                }
                Uri uri;
                // If isTrue reports the host BaseActivity's skipEditingPhotoUri flag as set, uri
                // stays null and the link has no query. Otherwise the URI saved under
                // EDITING_PHOTO_URI is parsed and attached.
                if (!NullableBooleans.isTrue(baseActivity != null ? Boolean.valueOf(baseActivity.skipEditingPhotoUri) : null)) {
                    uri = Uri.parse(SettingsStore.getString(AppContext.get(), "EDITING_PHOTO_URI"));
                } else {
                    uri = null;
                }
                Context context = ((ExternalAppLauncher) fragment.externalAppLauncher.getValue()).context;
                // Without a URI the deep link carries no query. With one it becomes "...edit?uri="
                // followed by the percent-encoded URI string.
                String link = uri != null ? "magiccut://edit?uri=" + Uri.encode(uri.toString()) : "magiccut://edit";
                // Open MagicCut; if that fails, fall back to its Play Store page
                boolean opened;
                // startActivity throws when no installed app handles the link. Catching Throwable
                // turns that into the fallback below instead of a crash.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                    opened = true;
                } catch (Throwable e) {
                    opened = false;
                }
                if (!opened) {
                    // The fallback is wrapped too, so a failure to open the store page leaves the
                    // click with no effect rather than crashing.
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=ixvelio.app.magiccut")));
                    } catch (Throwable e) {
                        // The store page could not be opened either; nothing more to do
                    }
                }
                return;
            }
            case 2: {
                EditorBinding binding = fragment.binding;
                View magicCutBanner = binding.magicCutBanner;
                // 8 is View.GONE, so the banner also gives up its layout space; nothing in this
                // listener shows it again.
                magicCutBanner.setVisibility(8);
                return;
            }
            case 3: {
                EditBackgroundViewModel viewModel = fragment.getViewModel();
                Stack undoStack = viewModel.undoStack;
                // Undo needs at least two entries, so the bottom entry is never popped here and
                // there is always a state to restore. With a single entry the click only logs the
                // event.
                if (undoStack.size() > 1) {
                    // The popped entry goes to redoStack so redo can bring it back; the new top of
                    // undoStack is the state to show.
                    viewModel.redoStack.add(undoStack.pop());
                    HistoryEntry entry = (HistoryEntry) undoStack.peek();
                    MutableStateFlow stateFlow;
                    Object previous;
                    EditBackgroundUiModel uiModel;
                    int index;
                    // Restore the state of the entry now on top of the undo stack
                    do {
                        // This is a compare-and-set loop. The current model is read, a copy
                        // carrying the entry's index, background, amounts, transform and filter
                        // settings is built, and it is written only if uiState still holds the
                        // same object; otherwise the loop rereads and rebuilds.
                        stateFlow = viewModel.uiState;
                        previous = stateFlow.getValue();
                        uiModel = (EditBackgroundUiModel) previous;
                        // index falls back to 0 and is replaced by the position of the entry's
                        // background key in backgroundTypes. For example, with backgroundTypes [A,
                        // B, C] and an entry whose background pair has first C, index is 2. If the
                        // key is absent or the list is null, index stays 0.
                        index = 0;
                        List backgroundTypes = ((EditBackgroundUiModel) stateFlow.getValue()).backgroundTypes;
                        if (backgroundTypes != null) {
                            Pair background = entry.background;
                            int found = backgroundTypes.indexOf(background != null ? background.getFirst() : null);
                            if (found != -1) {
                                index = found;
                            }
                        }
                    } while (!stateFlow.compareAndSet(previous,
                            EditBackgroundUiModel.copy$default(uiModel, null, null, index, entry.background, entry.amount,
                            entry.secondAmount, null, null, false, entry.transformInfo, entry.filterSettings, null, 2499)));
                }
                // Logged whether or not anything was undone.
                Bundle bundle = new Bundle();
                Analytics.getInstance().tracker.logEvent("REMOVEBG_EDITBG_CLICK_UNDO", bundle);
                return;
            }
            default: {
                EditBackgroundViewModel viewModel = fragment.getViewModel();
                Stack redoStack = viewModel.redoStack;
                // With an empty redoStack the click only logs the event. Otherwise the popped
                // entry goes back on undoStack and becomes the state shown, the reverse of the
                // undo branch, using the same compare-and-set restore.
                if (!redoStack.isEmpty()) {
                    Stack undoStack = viewModel.undoStack;
                    undoStack.add(redoStack.pop());
                    HistoryEntry entry = (HistoryEntry) undoStack.peek();
                    MutableStateFlow stateFlow;
                    Object previous;
                    EditBackgroundUiModel uiModel;
                    int index;
                    // Restore the state of the entry moved back onto the undo stack
                    do {
                        stateFlow = viewModel.uiState;
                        previous = stateFlow.getValue();
                        uiModel = (EditBackgroundUiModel) previous;
                        index = 0;
                        List backgroundTypes = ((EditBackgroundUiModel) stateFlow.getValue()).backgroundTypes;
                        if (backgroundTypes != null) {
                            Pair background = entry.background;
                            int found = backgroundTypes.indexOf(background != null ? background.getFirst() : null);
                            if (found != -1) {
                                index = found;
                            }
                        }
                    } while (!stateFlow.compareAndSet(previous,
                            EditBackgroundUiModel.copy$default(uiModel, null, null, index, entry.background, entry.amount,
                            entry.secondAmount, null, null, false, entry.transformInfo, entry.filterSettings, null, 2499)));
                }
                Bundle bundle = new Bundle();
                Analytics.getInstance().tracker.logEvent("REMOVEBG_EDITBG_CLICK_REDO", bundle);
                return;
            }
        }
    }
}
