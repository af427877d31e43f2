/*
 * Drives the editor screen by keeping the editing snapshot, the top-bar state and the save state
 * in three state flows, starting image services for the current URI, and recording each applied
 * result in an undo/redo history. Each snapshot change is a compare-and-set loop: it reads the
 * current value, builds a masked copy and retries if another writer replaced the value meanwhile.
 * applyEditedImage pushes results to the history and then calls updateTopBarState, which derives
 * the undo and redo flags from the history stacks.
 */
package app.editor;

import android.content.Context;
import android.net.Uri;

import androidx.lifecycle.SavedStateHandle;

import androidx.lifecycle.ViewModelKt;

import app.editor2.ProcessTextRemovalCoroutineKt;
import app.editor2.ProcessWireRemovalCoroutineKt;

import app.remove.core.AppConfigProvider;
import app.remove.core.ImageRepository;

import data.BackgroundDataSource;

import extensions.BooleanExtKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import services.ServiceInfo;
import services.ServiceType;

import ixvelio.app.remove.repository.SubscriptionRepository;
import ixvelio.app.remove.screen.photoeditor.filter.ServiceLauncherViewModel;
import ixvelio.app.remove.snapbg.data.template.Template;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import widgets.SaveButtonState;

public final class EditorViewModel extends ServiceLauncherViewModel {
    /**
     * Its undoStack and redoStack are shared by applyEditedImage, which fills them, and
     * updateTopBarState, which reads them.
     */
    public final EditorHistory toolHistory;
    /**
     * Holds only the latest job started by selectService; earlier ones are not kept.
     */
    public Job saveJob;
    public final SavedStateHandle savedStateHandle;
    public final MutableStateFlow<SaveUiState> saveState;
    public final MutableStateFlow<TopAppBarUiState> topBarState;
    public final MutableStateFlow<EditorUiState> uiState;

    /**
     * Order matters here. savedStateHandle and toolHistory are assigned before anything reads
     * them, and uiState exists before the update loop and applyEditedImage run. getInitialUri
     * throws IllegalArgumentException when the saved state has no "uri" entry.
     */
    public EditorViewModel(SavedStateHandle savedStateHandle, ImageRepository imageRepository, SubscriptionRepository subscriptionRepository, Context context, BackgroundDataSource backgroundDataSource, EditorHistory editorHistory) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        this.savedStateHandle = savedStateHandle;
        this.toolHistory = editorHistory;
        ArrayList emptyItems = new ArrayList();
        // The three empty lists are one shared instance, and the update loop below replaces two of
        // them.
        this.uiState = StateFlowKt.MutableStateFlow(new EditorUiState(getInitialUri(), null, null, emptyItems, emptyItems, emptyItems, null, null, false, false, false));
        // Starts with no undo, no redo, no save count and a disabled save button, until the first
        // applied edit enables the button.
        this.topBarState = StateFlowKt.MutableStateFlow(new TopAppBarUiState(false, false, null, SaveButtonState.DISABLE));
        this.saveState = StateFlowKt.MutableStateFlow(new SaveUiState(null, false));
        // Only services of type PHOTO are offered as tools on this screen.
        Iterable services = (Iterable) AppConfigProvider.getServices();
        ArrayList photoServices = new ArrayList();
        for (Object service : services) {
            if (((ServiceInfo) service).type == ServiceType.PHOTO) {
                photoServices.add(service);
            }
        }
        // Both entries are optional. A null service id matches only a service whose id is also
        // null, because the search below uses Objects.equals.
        final Uri uri = (Uri) this.savedStateHandle.get("result_uri");
        final String serviceId = (String) this.savedStateHandle.get("service");
        ServiceInfo serviceInfo = null;
        Iterator it = photoServices.iterator();
        // Takes the first photo service with that id, or leaves serviceInfo null.
        while (it.hasNext()) {
            Object next = it.next();
            if (Objects.equals(((ServiceInfo) next).id, serviceId)) {
                serviceInfo = (ServiceInfo) next;
                break;
            }
        }
        MutableStateFlow state = this.uiState;
        // Compare-and-set retry: if another thread changed the value after it was read, the copy
        // is rebuilt from the new value.
        while (true) {
            Object value = state.getValue();
            EditorUiState editorUiState = (EditorUiState) value;
            // A passed-in result URI takes precedence over the original one.
            Uri initialUri = uri == null ? getInitialUri() : uri;
            ArrayList portraitTools = new ArrayList();
            for (Object tool : photoServices) {
                if (((ServiceInfo) tool).isPortraitTool) {
                    portraitTools.add(tool);
                }
            }
            // The initial service is only kept when no edited result was passed in.
            if (state.compareAndSet(value, EditorUiState.copy(editorUiState, initialUri, serviceInfo != null && uri == null ? serviceInfo : null, null, photoServices, portraitTools, null, null, null, false, false, 996))) {
                break;
            }
        }
        // A passed-in result becomes the first history entry, so undo is offered at once. No
        // template is selected yet, so this goes through the plain branch of applyEditedImage.
        if (uri != null) {
            applyEditedImage(uri, serviceId);
        }
        EditorUiStateCopyKt.watchLimit(this);
        reloadTemplates();
    }

    /** Loads the template categories again (the templates tab's retry and the template list's result). */
    public final void reloadTemplates() {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new FetchHomeCategories(this).invoke(continuation));
    }

    public final Uri getInitialUri() {
        SavedStateHandle savedStateHandle = this.savedStateHandle;
        Uri uri = (Uri) savedStateHandle.get("uri");
        if (uri != null) {
            return uri;
        }
        throw new IllegalArgumentException("Required value was null.".toString());
    }

    /**
     * Starts the service for the current editingUri; snap_bg and remove_background both start
     * background removal. Text and wire removal run in coroutines on the default dispatcher and
     * need a non-null URI. An unknown id starts nothing, but the DelayAction job below is still
     * launched.
     */
    public final void selectService(String service) {
        Objects.requireNonNull(service, "service");
        Uri uri = ((EditorUiState) this.uiState.getValue()).editingUri;
        switch (service) {
            case "snap_bg":
                startRemoveBackground(uri);
                break;
            case "passport_maker":
                startNorviTra(uri);
                break;
            case "editor":
                startEditor(uri);
                break;
            case "enhance_image":
                startEnhanceImage(uri);
                break;
            case "remove_text":
                Objects.requireNonNull(uri, "uri");
                BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, continuation) -> ProcessTextRemovalCoroutineKt.processTextRemoval(this, uri, continuation));
                break;
            case "remove_wire":
                Objects.requireNonNull(uri, "uri");
                BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getDefault(), CoroutineStart.DEFAULT, (scope, continuation) -> ProcessWireRemovalCoroutineKt.processWireRemoval(this, uri, continuation));
                break;
            case "anime":
                startAnime(uri);
                break;
            case "remove_background":
                startRemoveBackground(uri);
                break;
            case "restoration":
                startRestoration(uri);
                break;
            case "restyle":
                startRestyle(uri);
                break;
            case "sky_wizard":
                startSkyWizard(uri);
                break;
            case "remove_object":
                startRemoveObject(uri);
                break;
            default:
                break;
        }
        // Runs after every branch, including default, and replaces the saveJob reference.
        this.saveJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new DelayAction().invoke(continuation));
    }

    @Override
    public final void launchEditorTask() {
        // Runs SaveImageAction in the view-model scope, so the task is cancelled when the view
        // model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new SaveImageAction(this).invoke(continuation));
    }

    /**
     * Changes only selectedTemplate. Mask 1919 sets every bit except 128, so the applied template,
     * the history and reachLimit stay as they are.
     */
    public final void selectTemplate(Template template) {
        MutableStateFlow state;
        Object value;
        do {
            state = this.uiState;
            value = state.getValue();
        } while (!state.compareAndSet(value, EditorUiState.copy((EditorUiState) value, null, null, null, null, null, null, null, template, false, false, 1919)));
    }

    /**
     * There are two branches. A remove_background result while a template is selected applies that
     * template; any other result clears both the applied and the selected template. Either way
     * editingUri becomes uri, a history entry is pushed and the redo stack is cleared, so redo can
     * no longer return to undone edits.
     */
    public final void applyEditedImage(Uri uri, String service) {
        boolean isRemoveBackground = Objects.equals(service, "remove_background");
        EditorHistory history = this.toolHistory;
        MutableStateFlow state = this.uiState;
        if (isRemoveBackground && ((EditorUiState) state.getValue()).selectedTemplate != null) {
            Object value;
            EditorUiState copy;
            // Mask 1854 leaves bits 1, 64 and 128 clear. editingUri becomes uri,
            // currentAppliedTemplate takes the selected template and selectedTemplate is cleared,
            // while removedImageData and reachLimit are kept.
            do {
                value = state.getValue();
                // The selected template becomes the applied one.
                copy = EditorUiState.copy((EditorUiState) value, uri, null, null, null, null, null, ((EditorUiState) state.getValue()).selectedTemplate, null, false, false, 1854);
            } while (!state.compareAndSet(value, copy));
            // Built after the loop, so it records the template just applied and the
            // removedImageData that the copy kept.
            EditorAction action = new EditorAction(uri, service, ((EditorUiState) state.getValue()).removedImageData, ((EditorUiState) state.getValue()).currentAppliedTemplate);
            history.undoStack.push(action);
            history.redoStack.clear();
        } else {
            while (true) {
                Object value = state.getValue();
                // Mask 1850 also clears bit 4, so removedImageData, currentAppliedTemplate and
                // selectedTemplate all become null. Example: with a template selected and service
                // "anime", the template is dropped rather than applied.
                if (state.compareAndSet(value, EditorUiState.copy((EditorUiState) value, uri, null, null, null, null, null, null, null, false, false, 1850))) {
                    break;
                }
            }
            // A null service is stored as an empty string.
            EditorAction action = new EditorAction(uri, service == null ? "" : service, null, null);
            history.undoStack.push(action);
            history.redoStack.clear();
        }
        updateTopBarState();
        // A service in the configured limit-usage set triggers saveImage with "editor_preview". A
        // null service or a null set skips the save, since orFalse turns a null result into false.
        if (service != null) {
            Set<String> limitUsageServices = AppConfigProvider.getConfig().getLimitUsageServices();
            if (BooleanExtKt.orFalse(limitUsageServices != null ? Boolean.valueOf(limitUsageServices.contains(service)) : null)) {
                saveImage("editor_preview");
            }
        }
    }

    /**
     * Recomputes both flags from the history stacks. Each call also sets saveCount to null and
     * enables the save button.
     */
    public final void updateTopBarState() {
        MutableStateFlow state;
        Object value;
        boolean undoAvailable;
        boolean redoAvailable;
        do {
            state = this.topBarState;
            value = state.getValue();
            EditorHistory history = this.toolHistory;
            undoAvailable = !history.undoStack.isEmpty();
            redoAvailable = !history.redoStack.isEmpty();
        } while (!state.compareAndSet(value, new TopAppBarUiState(undoAvailable, redoAvailable, null, SaveButtonState.ENABLE)));
    }
}
