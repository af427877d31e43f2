/*
 * Holds two stacks of EditResult entries and answers questions about them. None of its methods
 * push or pop, and the getters hand out the live stacks themselves, so changes made through them
 * show up in every query here.
 */
package app.remove.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Stack;

import app.history.EditResult;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

/**
 * items is the history of erases (also read as history and undoStack), with the last one pushed on
 * top; queue holds the undone ones (also read as redoStack).
 */
public final class SelectionStore {
    public final Stack<EditResult> items = new Stack<>();
    public final Stack<EditResult> queue = new Stack<>();

    /**
     * Returns true as soon as one entry in items has flagged set. Entries in queue are not
     * checked, and an empty items gives false.
     */
    public final boolean anyFlagged() {
        Stack<EditResult> items = this.items;
        if (!(items instanceof Collection) || !items.isEmpty()) {
            for (EditResult item : items) {
                if (item.flagged) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as anyFlagged, but on the hidden field.
     */
    public final boolean anyHidden() {
        Stack<EditResult> items = this.items;
        if (!(items instanceof Collection) || !items.isEmpty()) {
            for (EditResult item : items) {
                if (item.hidden) {
                    return true;
                }
            }
        }
        return false;
    }

    // Names of the actions in reversed order, one per key and variant
    public final ArrayList distinctNames() {
        // Reversing puts the newest entry first, so the first entry seen for each (key, variant)
        // pair is the latest one pushed.
        Iterable ordered = (Iterable) CollectionsKt.reversed(CollectionsKt.toList(items));
        HashSet hashSet = new HashSet();
        ArrayList list = new ArrayList();
        for (Object obj : ordered) {
            // Pushes a(k1,v1), b(k2,v1), c(k1,v1) give the walk c, b, a; a repeats c's pair and is
            // dropped, so the result is [c's name, b's name].
            if (hashSet.add(new Pair(((EditResult) obj).key, ((EditResult) obj).variant))) {
                list.add(obj);
            }
        }
        ArrayList names = new ArrayList(list.size());
        for (EditResult action : (ArrayList<EditResult>) list) {
            String str = action.name;
            if (str == null) {
                // A null name becomes an empty string, so the list still holds exactly one entry
                // per kept action.
                str = "";
            }
            names.add(str);
        }
        return names;
    }

    public final boolean isNotEmpty() {
        return !items.isEmpty();
    }

    /**
     * History and the undo stack are the same object as items.
     */
    public final Stack<EditResult> getHistory() {
        return items;
    }

    public final Stack<EditResult> getUndoStack() {
        return items;
    }

    public final Stack<EditResult> getRedoStack() {
        return queue;
    }

    public final boolean hasEdits() {
        return isNotEmpty();
    }

    public final boolean canUndo() {
        return isNotEmpty();
    }

    /**
     * True when queue holds at least one entry.
     */
    public final boolean canRedo() {
        return !queue.isEmpty();
    }
}
