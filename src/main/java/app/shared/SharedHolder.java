/*
 * Singleton holder with one mutable static OverlayPanel slot.
 */
package app.shared;

import overlay.OverlayPanel;

public final class SharedHolder {
    public static final SharedHolder INSTANCE = new SharedHolder();
    public static OverlayPanel sink;
}
