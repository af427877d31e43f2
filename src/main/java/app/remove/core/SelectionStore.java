package app.remove.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Stack;

import base.Pair;
import collections.IterableOps;
import collections.SizeOps;
import history.EditAction;

/**
 * items is a stack of edit actions, with the last one pushed on top.
 */
public final class SelectionStore {
    public final Stack<EditAction> items = new Stack<>();
    public final Stack queue = new Stack<>();

    /**
     * Returns false for an empty stack. The same holds for anyHidden.
     */
    public final boolean anyFlagged() {
        Stack<EditAction> items = this.items;
        if (!(items instanceof Collection) || !items.isEmpty()) {
            for (EditAction item : items) {
                if (item.flagged) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean anyHidden() {
        Stack<EditAction> items = this.items;
        if (!(items instanceof Collection) || !items.isEmpty()) {
            for (EditAction item : items) {
                if (item.hidden) {
                    return true;
                }
            }
        }
        return false;
    }

    // Names of the actions in reversed order, one per key and variant
    public final ArrayList distinctNames() {
        Iterable ordered = (Iterable) IterableOps.reversed((Iterable) IterableOps.toList(items));
        HashSet hashSet = new HashSet();
        ArrayList list = new ArrayList();
        for (Object obj : ordered) {
            // The list is walked newest first, so the newest action for each key and variant pair
            // wins. Example: pushes (k1, v1, "a"), (k2, v1, "b"), (k1, v1, "c") give ["c", "b"].
            if (hashSet.add(new Pair(((EditAction) obj).key, ((EditAction) obj).variant))) {
                list.add(obj);
            }
        }
        ArrayList names = new ArrayList(SizeOps.collectionSizeOrDefault(list, 10));
        for (EditAction action : (ArrayList<EditAction>) list) {
            String str = action.name;
            // A null name becomes an empty string, so there is still one entry per distinct pair.
            if (str == null) {
                str = "";
            }
            names.add(str);
        }
        return names;
    }

    public final boolean isNotEmpty() {
        return !items.isEmpty();
    }
}
