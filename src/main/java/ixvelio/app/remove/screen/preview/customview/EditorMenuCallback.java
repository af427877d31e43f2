package ixvelio.app.remove.screen.preview.customview;

/**
 * TemplateMenuCallbacks bound to a single EditorMenuView instance.
 */
public final class EditorMenuCallback implements TemplateMenuCallbacks {
    public final EditorMenuView menuView;

    public EditorMenuCallback(EditorMenuView editorMenuView) {
        this.menuView = editorMenuView;
    }
}
