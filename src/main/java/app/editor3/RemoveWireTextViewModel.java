package app.editor3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import app.data.BackgroundDataSource;

import app.editor2.BaseEditorViewModel;

import app.remove.core.AppConfigProvider;
import app.remove.core.ImageRepository;
import app.remove.core.MaskComposer;

import app.remover.OnDeviceRemover;

import app.util.Extensions;

import com.bumptech.glide.c_2;

import com.facebook.internal.x_2;

import jj.i_2;

import ke.a_2;

import mk.k_2;
import mk.l_2;

import qn.n0_2;
import qn.z1_2;

import ixvelio.app.remove.data.OneDeviceConfig;
import ixvelio.app.remove.repository.SubscriptionRepository;

import tn.c2_2;
import tn.k1_2;
import tn.p1_2;

public final class RemoveWireTextViewModel extends BaseEditorViewModel {
    
    
    // Managers
    public final SavedStateHandle savedStateHandle;
    public final MaskComposer editorRepository;

    // StateFlows
    public final c2_2 imageState = p1_2.c(null);
    public final k1_2 imageFlow = new k1_2(imageState);

    public final c2_2 _uiState =
            p1_2.c(new RemoveWireUiState(null, null, false, false, false, false, null, false, false, false, null));

    public z1_2 detectionJob;
    public Bitmap originalBitmap;
    public Bitmap previewBitmap;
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
        if (Extensions.orFalse(textDetection != null ? textDetection.getEnable() : null)) {
            // Runs only when text detection is enabled in config; otherwise no remover is created
            // here and detectionJob stays null.
            detectionJob = i_2.t1(c_2.g0(this), n0_2.c, 0, new RemoveWireViewModelInit(this, context, null), 2);
        }

        Bundle bundle = new Bundle();
        a_2.a().a.zzy("EDITOR_LOAD_IMAGE", bundle);
        
        Object bitmap;
        // A Throwable from loading is kept in bitmap instead of being rethrown; the checks below
        // split success from failure.
        try {
            this.imageRepository.getClass();
            bitmap = ImageRepository.loadBitmap();
        } catch (Throwable e) {
            bitmap = x_2.A(e);
        }
        
        if (!(bitmap instanceof k_2)) {
            originalBitmap = (Bitmap) bitmap;
            c2_2 state;
            Object expected;
            // Repeats with a fresh read until the swap to originalBitmap is accepted.
            do {
                state = imageState;
                Object value;
                expected = value = state.getValue();
                Bitmap previous = (Bitmap) value;
            } while (!state.i(expected, originalBitmap));
            
            // Text mode starts detection without a network check; only the wire path checks
            // connectivity.
            if (isTextMode()) {
                Bundle bundle2 = new Bundle();
                a_2.a().a.zzy("REMOVE_OBJECT_AUTOAI_TEXT_LAUNCH", bundle2);
                if (((RemoveWireUiState) _uiState.getValue()).textMask == null) {
                     i_2.t1(c_2.g0(this), null, 0, new DetectTextMask(this, null), 3);
                }
            } else {
                Bundle bundle3 = new Bundle();
                a_2.a().a.zzy("REMOVE_OBJECT_AUTOAI_WIRE_LAUNCH", bundle3);
                if (((RemoveWireUiState) _uiState.getValue()).wireMask == null) {
                     // Without a network the wire mask is not requested, and the state is flagged
                     // as an error instead.
                     if (!Extensions.isNetworkAvailable(this.context)) {
                         // Mark the state as failed (mask 2015 keeps every field but hasError)
                         Object value;
                         while (!_uiState.i(value = _uiState.getValue(),
                                 RemoveWireUiState.copy$default((RemoveWireUiState) value, null, null, false, false, false,
                                         true, null, false, false, false, null, 2015))) {}
                     } else {
                         i_2.t1(c_2.g0(this), null, 0, new DetectWireMask(this, null), 3);
                     }
                }
            }
        }
        
        // A load failure sets hasError the same way and leaves every other field as it was.
        if (l_2.a(bitmap) != null) {
            Object value;
            while (!_uiState.i(value = _uiState.getValue(),
                    RemoveWireUiState.copy$default((RemoveWireUiState) value, null, null, false, false, false, true,
                            null, false, false, false, null, 2015))) {}
        }
    }

    @Override
    public final String getServiceName() {
        String str = (String) savedStateHandle.get("service");
        // A missing service key falls back to text removal, so isTextMode is then true.
        return str != null ? str : "remove_text";
    }

    public final boolean isTextMode() {
        return "remove_text".equals(getServiceName());
    }
}
