/*
 * Ties an EditorMenuView to an integer kind as a ServicesCallbacks; its body holds only these two
 * fields.
 */
package ixvelio.app.remove.screen.preview.customview;

public final class EditorMenuClickListener implements ServicesCallbacks {
    public final int kind;
    public final EditorMenuView menuView;

    public EditorMenuClickListener(EditorMenuView editorMenuView, int i) {
        this.kind = i;
        this.menuView = editorMenuView;
    }
}
