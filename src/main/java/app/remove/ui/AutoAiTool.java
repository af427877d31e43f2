/*
 * Stateless editor tool for auto AI, shared through INSTANCE.
 */
package app.remove.ui;

import tools.EditorTool;

public final class AutoAiTool extends EditorTool {
    public static final AutoAiTool INSTANCE = new AutoAiTool();

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any AutoAiTool counts as equal, which fits the constant hashCode below.
        return (obj instanceof AutoAiTool) && true;
    }

    public final int hashCode() {
        return -1565129194;
    }

    public final String toString() {
        return "AutoAI";
    }
}
