/*
 * Memberless marker type; top-bar listeners store their click target as it.
 */
package listeners;

public interface EditorTarget {}
