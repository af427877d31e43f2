package ixvelio.app.remove.screen.preview.customview;

/**
 * Marker interface with no members. Implementing it adds no behavior.
 */
public interface PreviewMenuMarker {
}
