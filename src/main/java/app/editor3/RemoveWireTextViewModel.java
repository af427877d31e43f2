/*
 * Editor state holder for the text or wire removal screen; the tool comes from the "service"
 * argument and defaults to text. Construction does its start-up work in order. When text detection
 * is enabled in the app config, it launches an IO job that builds the on-device remover. It then
 * logs the load, loads the original bitmap and publishes it to imageState. On success it logs the
 * mode's launch event and starts text or wire mask detection if that mask is still null, except
 * that wire mode while offline sets hasError instead. A failed load only sets hasError.
 */
package app.editor3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;


import app.editor2.BaseEditorViewModel;

import app.remove.core.AppConfigProvider;
import app.remove.core.ImageRepository;
import app.remove.core.MaskComposer;

import app.remover.OnDeviceRemover;
import analytics.Analytics;
import androidx.lifecycle.ViewModelKt;
import app.util.NetworkUtils;
import data.BackgroundDataSource;
import extensions.BooleanExtKt;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import state.ErrorType;
import state.LoadingError;
import tools.EditorTool;








import ixvelio.app.remove.data.OneDeviceConfig;
import ixvelio.app.remove.repository.SubscriptionRepository;


public final class RemoveWireTextViewModel extends BaseEditorViewModel {
    
    
    // Managers
    public final SavedStateHandle savedStateHandle;
    public final MaskComposer editorRepository;

    // StateFlows
    public final MutableStateFlow<Bitmap> imageState = StateFlowKt.MutableStateFlow(null);
    public final StateFlow<Bitmap> imageFlow = FlowKt.asStateFlow(imageState);

    /**
     * Starts with no masks, no message or URI, and every flag false.
     */
    public final MutableStateFlow<RemoveWireUiState> _uiState =
            StateFlowKt.MutableStateFlow(new RemoveWireUiState(null, null, false, false, false, false, null, false, false, false, null));
    /** The same state, under the name the coroutines update it by. */
    public final MutableStateFlow<RemoveWireUiState> uiState = _uiState;

    /**
     * Set only when text detection is enabled; otherwise it stays null.
     */
    public Job detectionJob;
    public Bitmap originalBitmap;
    public Bitmap previewBitmap;
    /**
     * Null until the IO job assigns it, and left null when text detection is disabled.
     */
    public OnDeviceRemover remover;
    
    public String sessionId;
    public String serviceName;
    public String lastMessage;

    public RemoveWireTextViewModel(
            SavedStateHandle savedStateHandle,
            ImageRepository imageRepository,
            SubscriptionRepository subscriptionRepository,
            Context context,
            BackgroundDataSource backgroundDataSource,
            MaskComposer editorRepository
    ) {
        super(imageRepository, subscriptionRepository, context, backgroundDataSource);
        this.savedStateHandle = savedStateHandle;
        this.editorRepository = editorRepository;

        OneDeviceConfig.TextDetection textDetection = AppConfigProvider.getConfig().getTextDetection();
        // A missing detection config or a null enable flag counts as disabled.
        if (BooleanExtKt.orFalse(textDetection != null ? textDetection.getEnable() : null)) {
            detectionJob = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new RemoveWireViewModelInit(this, context, null));
        }

        Bundle bundle = new Bundle();
        Analytics.getInstance().logEvent("EDITOR_LOAD_IMAGE", bundle);
        
        Object bitmap;
        // Load errors are caught and turned into a Result.Failure value, so a failed load ends in
        // hasError rather than an exception from the constructor.
        try {
            bitmap = this.imageRepository.loadBitmap(ImageRepository.originalPath());
        } catch (Throwable e) {
            bitmap = ResultKt.createFailure(e);
        }
        
        if (!(bitmap instanceof Result.Failure)) {
            originalBitmap = (Bitmap) bitmap;
            MutableStateFlow<Bitmap> state;
            Object expected;
            // Compare-and-set loop: it retries until the loaded bitmap replaces whatever value is
            // current, even if another writer changes it between the read and the set.
            do {
                state = imageState;
                Object value;
                expected = value = state.getValue();
                Bitmap previous = (Bitmap) value;
            } while (!state.compareAndSet((Bitmap) expected, originalBitmap));
            
            if (isTextMode()) {
                Bundle bundle2 = new Bundle();
                Analytics.getInstance().logEvent("REMOVE_OBJECT_AUTOAI_TEXT_LAUNCH", bundle2);
                // Detection is launched only while no text mask is held, so an existing mask is
                // not recomputed.
                if (((RemoveWireUiState) _uiState.getValue()).textMask == null) {
                     BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DetectTextMask(this, null));
                }
            } else {
                Bundle bundle3 = new Bundle();
                Analytics.getInstance().logEvent("REMOVE_OBJECT_AUTOAI_WIRE_LAUNCH", bundle3);
                if (((RemoveWireUiState) _uiState.getValue()).wireMask == null) {
                     // Wire detection is skipped entirely when offline; the UI learns of it only
                     // through hasError.
                     if (!NetworkUtils.INSTANCE.isOnline(this.context)) {
                         // Mark the state as failed (mask 2015 keeps every field but hasError)
                         Object value;
                         // Retries until the copy is set against an unchanged value, so concurrent
                         // updates to other fields are not lost.
                         while (!_uiState.compareAndSet((RemoveWireUiState) (value = _uiState.getValue()),
                                 RemoveWireUiState.copy$default((RemoveWireUiState) value, null, null, false, false, false,
                                         true, null, false, false, false, null, 2015))) {}
                     } else {
                         BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DetectWireMask(this, null));
                     }
                }
            }
        }
        
        // Exclusive with the block above: a failed load never reaches mode handling or detection.
        if (bitmap instanceof Result.Failure) {
            Object value;
            while (!_uiState.compareAndSet((RemoveWireUiState) (value = _uiState.getValue()),
                    RemoveWireUiState.copy$default((RemoveWireUiState) value, null, null, false, false, false, true,
                            null, false, false, false, null, 2015))) {}
        }
    }

    /** The tool: "service" in the screen's arguments, remove_text or remove_wire. */
    @Override
    public final String getToolName() {
        String str = (String) savedStateHandle.get("service");
        // A missing argument gives remove_text, so the screen defaults to text mode.
        return str != null ? str : "remove_text";
    }

    public final boolean isTextMode() {
        // Exact match: any other service value, including remove_wire or an unknown one, means
        // wire mode.
        return "remove_text".equals(getToolName());
    }

    /**
     * A failed backend step: offline (1600) shows the network popup, anything else the API popup;
     * both offer a retry.
     */
    public final void handleError(int errorCode, EditorTool tool) {
        loadingState.tryEmit(new LoadingError(errorCode == 1600 ? ErrorType.NETWORK : ErrorType.API));
    }
}
