package listeners;

import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.z2_2;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleCoroutineScopeImpl;

import qn.q1_2;
import qn.z1_2;

import app.remove.ui.RevertDialogAction;

/**
 * Inflates a ViewStub on first use and then shows or hides the inflated view, with optional
 * animation and an auto-dismiss job.
 */
public final class LazyViewStub implements mk.g_2 {
    public z1_2 job;
    public View view;
    public Object value;
    public PickupImageContinuation overlay;
    public final ViewStub stub;
    public final zk.k_2 content;
    public final ViewPosition viewPosition;
    public final boolean animated;
    public final zk.a_2 onDismiss;
    public final qn.d0_2 scope;
    public final boolean autoDismiss;
    public final long timeoutMillis;

    public LazyViewStub(ViewStub stub, zk.k_2 content, OverlayPanel overlayPanel, boolean animated,
            RevertDialogAction onDismiss, LifecycleCoroutineScopeImpl scope, boolean autoDismiss, int defaults) {
        // Each set bit in defaults replaces one argument. 0x08 turns animation off, 0x10 uses
        // DefaultDismissCallback, 0x20 drops the scope, 0x40 turns autoDismiss off. timeoutMillis
        // is 2000 only when 0x80 is set, and otherwise 0.
        this(stub, content, overlayPanel, (defaults & 8) != 0 ? false : animated,
                (defaults & 0x10) != 0 ? DefaultDismissCallback.INSTANCE : onDismiss,
                (defaults & 0x20) != 0 ? null : scope, (defaults & 0x40) != 0 ? false : autoDismiss,
                (defaults & 0x80) != 0 ? 2000L : 0L);
    }

    public LazyViewStub(ViewStub stub, zk.k_2 content, ViewPosition viewPosition, boolean animated,
            zk.a_2 onRequestDismissed, qn.d0_2 scope, boolean autoDismiss, long timeoutMillis) {
        this.stub = stub;
        this.content = content;
        this.viewPosition = viewPosition;
        this.animated = animated;
        this.onDismiss = onRequestDismissed;
        this.scope = scope;
        this.autoDismiss = autoDismiss;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * ViewStub.inflate works only once per stub. Callers call this only while value is null.
     */
    public final Object inflateView() {
        View view = stub.inflate();
        this.view = view;
        if (animated) {
            // overlay exists only when animated. The non-animated paths change visibility
            // directly.
            overlay = new PickupImageContinuation(view, viewPosition);
        }
        return content.invoke(view);
    }

    public final void setVisible(boolean visible) {
        boolean animated = this.animated;
        if (visible) {
            if (value == null) {
                value = inflateView();
                View view = this.view;
                if (view != null) {
                    // A view that is not laid out yet, or that has a layout pending, is shown
                    // later by the listener below.
                    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
                        if (animated) {
                            PickupImageContinuation overlay = this.overlay;
                            if (overlay != null) {
                                PickupImageContinuation.animateVisibility(overlay, true);
                            }
                        } else {
                            View shownView = this.view;
                            if (shownView != null) {
                                shownView.setVisibility(0);
                            }
                        }
                    } else {
                        // Show once the inflated view has been laid out
                        view.addOnLayoutChangeListener(new z2_2(this, 4));
                    }
                }
            } else if (animated) {
                PickupImageContinuation overlay = this.overlay;
                if (overlay != null) {
                    PickupImageContinuation.animateVisibility(overlay, true);
                }
            } else {
                View view = this.view;
                if (view != null) {
                    view.setVisibility(0);
                }
            }
            // Each show restarts auto-dismiss: the old job gets a(null) and is replaced. Without a
            // scope, job stays null and nothing dismisses the view.
            if (autoDismiss) {
                q1_2 job = this.job;
                if (job != null) {
                    job.a(null);
                }
                qn.d0_2 scope = this.scope;
                this.job = scope != null ? jj.i_2.t1(scope, null, 0, new AutoDismissJob(this, null), 3) : null;
            }
        } else if (animated) {
            PickupImageContinuation overlay = this.overlay;
            if (overlay != null) {
                PickupImageContinuation.animateVisibility(overlay, false);
            }
        } else {
            View view = this.view;
            if (view != null) {
                view.setVisibility(8);
            }
        }
    }

    /**
     * Inflates on first access without making the view visible.
     */
    @Override
    public final Object getValue() {
        Object current = value;
        if (current == null) {
            current = inflateView();
            value = current;
        }
        return current;
    }
}
