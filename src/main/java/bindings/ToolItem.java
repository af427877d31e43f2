package bindings;

import android.widget.ImageView;

/** ManualToolsView's brush button, which the remove-object screen clicks to go back to brushing. */
public final class ToolItem {
    public final ImageView button;

    public ToolItem(ImageView button) {
        this.button = button;
    }
}
