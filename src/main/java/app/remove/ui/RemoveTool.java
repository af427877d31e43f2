/*
 * Stateless editor tool for removal, shared through INSTANCE.
 */
package app.remove.ui;

import tools.EditorTool;

public final class RemoveTool extends EditorTool {
    public static final RemoveTool INSTANCE = new RemoveTool();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any RemoveTool counts as equal, matching the constant hashCode.
        return (obj instanceof RemoveTool) && true;
    }

    public final int hashCode() {
        return -1093416829;
    }

    public final String toString() {
        return "Remove";
    }
}
