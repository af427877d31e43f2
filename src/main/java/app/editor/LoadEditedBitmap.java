package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.remove.core.ImageRepository;

import checks.NullChecks;

import com.facebook.internal.x_2;

import continuation.ResumeTarget;

import functions.BinaryFunction;

import java.io.InputStream;

import lambdas.SuspendBlock;

import scope.TaskScope;

import text.TextMatch;

import unit.UnitValue;

/**
 * Coroutine body that rereads the current editing image and stores it again through the image
 * repository. Each invoke runs a fresh copy made by create.
 */
public final class LoadEditedBitmap extends SuspendBlock implements BinaryFunction {
    public final EditorViewModel $editor;

    public LoadEditedBitmap(EditorViewModel editor, ResumeTarget continuation) {
        super(2, continuation);
        this.$editor = editor;
    }

    @Override
    public final ResumeTarget create(Object obj, ResumeTarget continuation) {
        return new LoadEditedBitmap(this.$editor, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadEditedBitmap) create((TaskScope) obj, (ResumeTarget) obj2)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            x_2.D0(obj);
            EditorViewModel editor = this.$editor;
            // The URI is read from uiState when this runs, not when it is launched.
            InputStream openInputStream = editor.context.getContentResolver().openInputStream(((EditorUiState) editor.uiState.getValue()).editingUri);
            Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
            if (openInputStream != null) {
                openInputStream.close();
            }
            String uri = ((EditorUiState) editor.uiState.getValue()).editingUri.toString();
            NullChecks.requireResult(uri, "toString(...)");
            // Only a URI string ending in .png keeps PNG. Any other, including one without an
            // extension, is saved as JPEG.
            Bitmap.CompressFormat compressFormat = TextMatch.endsWith(uri, ".png", false) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            ImageRepository imageRepository = editor.imageRepository;
            // An undecodable stream leaves null here and fails before saving.
            NullChecks.requireNotNull(decodeStream);
            return ImageRepository.saveBitmap(imageRepository, decodeStream, null, compressFormat, 10);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from the stream calls unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
