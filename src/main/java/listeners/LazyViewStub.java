/*
 * Defers inflating a ViewStub until its value is first asked for, then maps the inflated view
 * through content and caches the result in value. getValue and setVisible(true) share that cache,
 * so inflation runs once per instance as long as content returns non-null. setVisible shows or
 * hides the view either directly or through a PickupImageContinuation overlay built when animated
 * is set, and waits for layout before the first show. With autoDismiss and a scope, each show also
 * launches an AutoDismissJob in that scope and cancels the one before it.
 */
package listeners;

import android.view.View;
import android.view.ViewStub;

import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleCoroutineScope;

import app.remove.ui.RevertDialogAction;
import kotlin.Lazy;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class LazyViewStub implements Lazy {
    public Job job;
    public View view;
    public Object value;
    /**
     * Built only by inflateView and only when animated is true; animated show and hide calls do
     * nothing while it is null.
     */
    public PickupImageContinuation overlay;
    public final ViewStub stub;
    public final Function1 content;
    public final ViewPosition viewPosition;
    public final boolean animated;
    public final Function0 onDismiss;
    public final CoroutineScope scope;
    public final boolean autoDismiss;
    public final long timeoutMillis;

    /**
     * Each set bit of defaults replaces one argument before delegating. 0x8 forces animated false,
     * 0x10 uses DefaultDismissCallback.INSTANCE, 0x20 drops the scope, 0x40 forces autoDismiss
     * false, and 0x80 picks a 2000 ms timeout, while a clear 0x80 bit gives 0. For example,
     * defaults 0xA0 keeps animated, onDismiss and autoDismiss as passed, makes scope null and sets
     * the timeout to 2000.
     */
    public LazyViewStub(ViewStub stub, Function1 content, OverlayPanel overlayPanel, boolean animated,
            RevertDialogAction onDismiss, LifecycleCoroutineScope scope, boolean autoDismiss, int defaults) {
        this(stub, content, overlayPanel, (defaults & 8) != 0 ? false : animated,
                (defaults & 0x10) != 0 ? DefaultDismissCallback.INSTANCE : onDismiss,
                (defaults & 0x20) != 0 ? null : scope, (defaults & 0x40) != 0 ? false : autoDismiss,
                (defaults & 0x80) != 0 ? 2000L : 0L);
    }

    public LazyViewStub(ViewStub stub, Function1 content, ViewPosition viewPosition, boolean animated,
            Function0 onRequestDismissed, CoroutineScope scope, boolean autoDismiss, long timeoutMillis) {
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
     * Inflates the stub, keeps the view and, when animated, wraps it in a new overlay before
     * handing it to content. The content result is returned, not stored, so callers must cache it.
     * A ViewStub can be inflated only once, so this must not run twice on one instance.
     */
    public final Object inflateView() {
        View view = stub.inflate();
        this.view = view;
        if (animated) {
            overlay = new PickupImageContinuation(view, viewPosition);
        }
        return content.invoke(view);
    }

    /**
     * true shows the view, inflating it first if value is still null; false hides it. Before any
     * inflation, view and overlay are null, so a hide does nothing.
     */
    public final void setVisible(boolean visible) {
        boolean animated = this.animated;
        if (visible) {
            if (value == null) {
                value = inflateView();
                View view = this.view;
                if (view != null) {
                    // Showing right away needs a completed layout with none pending; otherwise the
                    // show waits for the next layout pass.
                    if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
                        if (animated) {
                            PickupImageContinuation overlay = this.overlay;
                            if (overlay != null) {
                                PickupImageContinuation.animateVisibility(overlay, true);
                            }
                        } else {
                            View shownView = this.view;
                            if (shownView != null) {
                                // 0 is View.VISIBLE.
                                shownView.setVisibility(0);
                            }
                        }
                    } else {
                        // Show once the inflated view has been laid out
                        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                                // The listener removes itself first so later layout passes don't
                                // call setVisible again. By then value is set, so the retry takes
                                // the already-inflated branch. An autoDismiss job launched by the
                                // first call is cancelled and relaunched by this second call.
                                v.removeOnLayoutChangeListener(this);
                                setVisible(true);
                            }
                        });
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
            // Each show restarts auto-dismiss: the old job is cancelled and replaced. Without a
            // scope, job stays null and nothing dismisses the view.
            if (autoDismiss) {
                Job job = this.job;
                if (job != null) {
                    job.cancel(null);
                }
                CoroutineScope scope = this.scope;
                this.job = scope != null ? BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AutoDismissJob(this, null)) : null;
            }
        } else if (animated) {
            PickupImageContinuation overlay = this.overlay;
            if (overlay != null) {
                PickupImageContinuation.animateVisibility(overlay, false);
            }
        } else {
            View view = this.view;
            if (view != null) {
                // 8 is View.GONE, so the hidden view also gives up its layout space.
                view.setVisibility(8);
            }
        }
    }

    @Override
    public final Object getValue() {
        // Same cache as setVisible: the first call inflates, and later calls return the stored
        // result.
        Object current = value;
        if (current == null) {
            current = inflateView();
            value = current;
        }
        return current;
    }

    @Override
    public final boolean isInitialized() {
        // True once a non-null content result is cached.
        return value != null;
    }
}
