/*
 * Adapts the template list's callback names to PreviewMenuMarker's: onRevert, onMore and onRetry
 * become onRevertTemplates, onMoreTemplates and onRetryTemplates, and onTemplateClick passes
 * through with its item and position.
 */
package ixvelio.app.remove.screen.preview.customview;

import ixvelio.app.remove.snapbg.screen.home.list.TemplateItem;

/**
 * TemplateMenuCallbacks bound to a single EditorMenuView instance: each is handed on to the menu's
 * callbacks, read when it happens.
 */
public final class EditorMenuCallback implements TemplateMenuCallbacks {
    public final EditorMenuView menuView;

    public EditorMenuCallback(EditorMenuView editorMenuView) {
        this.menuView = editorMenuView;
    }

    @Override
    public void onTemplateClick(TemplateItem item, int position) {
        // Callbacks are read on each event, so a listener set or replaced on the menu later still
        // receives it; while none is set, events are dropped.
        PreviewMenuMarker callbacks = menuView.getMenuCallbacks();
        if (callbacks != null) callbacks.onTemplateClick(item, position);
    }

    @Override
    public void onRevert() {
        PreviewMenuMarker callbacks = menuView.getMenuCallbacks();
        if (callbacks != null) callbacks.onRevertTemplates();
    }

    @Override
    public void onMore() {
        PreviewMenuMarker callbacks = menuView.getMenuCallbacks();
        if (callbacks != null) callbacks.onMoreTemplates();
    }

    @Override
    public void onRetry() {
        PreviewMenuMarker callbacks = menuView.getMenuCallbacks();
        if (callbacks != null) callbacks.onRetryTemplates();
    }
}
