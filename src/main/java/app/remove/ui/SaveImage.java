/*
 * Editor tool value that carries the save quality, with equality, hash and text all derived from
 * that one field.
 */
package app.remove.ui;

import kotlin.jvm.internal.Intrinsics;

import tools.EditorTool;

public final class SaveImage extends EditorTool {
    public final AlbumPickerListener quality;

    public SaveImage(AlbumPickerListener albumPickerListener) {
        // A null quality is rejected here, so equals and hashCode can use the field without null
        // checks.
        Intrinsics.checkNotNullParameter(albumPickerListener, "quality");
        this.quality = albumPickerListener;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Quality is compared by reference.
        return (obj instanceof SaveImage) && this.quality == ((SaveImage) obj).quality;
    }

    public final int hashCode() {
        return this.quality.hashCode();
    }

    public final String toString() {
        return "SaveImage(quality=" + this.quality + ")";
    }
}
