/*
 * Keeps two stacks of EditorAction entries, one for undo and one for redo.
 */
package app.editor;

import java.util.Stack;

public final class EditorHistory {
    public final Stack<EditorAction> undoStack = new Stack<>();
    public final Stack<EditorAction> redoStack = new Stack<>();
}
