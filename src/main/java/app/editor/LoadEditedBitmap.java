/*
 * Decodes the image at the snapshot's editingUri and saves it again through the image repository,
 * choosing the format from the URI text.
 */
package app.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.remove.core.ImageRepository;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import ixvelio.app.remove.data.SaveImageResult;

/**
 * Rereads the current editing image and stores it again through the image repository. The caller
 * runs it off the main thread.
 */
public final class LoadEditedBitmap {
    public final EditorViewModel $editor;

    public LoadEditedBitmap(EditorViewModel editor) {
        this.$editor = editor;
    }

    public final SaveImageResult invoke() throws IOException {
        EditorViewModel editor = this.$editor;
        InputStream openInputStream = editor.context.getContentResolver().openInputStream(((EditorUiState) editor.uiState.getValue()).editingUri);
        Bitmap decodeStream = BitmapFactory.decodeStream(openInputStream);
        if (openInputStream != null) {
            openInputStream.close();
        }
        String uri = ((EditorUiState) editor.uiState.getValue()).editingUri.toString();
        // The suffix check is case-sensitive: ".../a.png" is saved as PNG, while ".../a.PNG" or a
        // URI without an extension is saved as JPEG.
        Bitmap.CompressFormat compressFormat = uri.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ImageRepository imageRepository = editor.imageRepository;
        // Throws NullPointerException when the data could not be decoded, because decodeStream
        // then returns null.
        Objects.requireNonNull(decodeStream);
        return imageRepository.saveImage(decodeStream, compressFormat);
    }
}
