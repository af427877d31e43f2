/*
 * Follows the scrolling of a list so that the matching category can be picked.
 * onScrollStateChanged sets the owner's scrollPending flag when scrolling settles. While that flag
 * is set, onScrolled finds an edge item position and starts a job for it whenever the position
 * differs from the last one. kind picks the owner type and layout manager: 0 uses an
 * ImagePickerCallback with a GridLayoutManager, and any other value uses a TemplateListFragment
 * with a StaggeredGridLayoutManager. The handle of each new job replaces the owner's pendingJob.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.base.BaseFragment;
import app.binding.FragmentTemplateListBinding;

import cj.h0_2;

import com.airbnb.epoxy.EpoxyRecyclerView;

import qn.n0_2;
import qn.q1_2;

import ixvelio.app.remove.snapbg.screen.home.list.ScrollToTemplateCategoryJob;
import ixvelio.app.remove.snapbg.screen.home.list.TemplateListFragment;

public final class InsertLayerScrollListener extends RecyclerView.OnScrollListener {
    // 0: owner is an ImagePickerCallback, otherwise a TemplateListFragment
    public final int kind;
    public final BaseFragment owner;
    /**
     * Starts at -1, the value of RecyclerView.NO_POSITION, so a first scroll with no fully visible
     * item starts no job.
     */
    public int lastPosition;

    public InsertLayerScrollListener(BaseFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.lastPosition = -1;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        int i = this.kind;
        BaseFragment owner = this.owner;
        // If kind does not match the owner's class, the cast below fails with ClassCastException.
        switch (i) {
            case 0:
                h0_2.j(recyclerView, "recyclerView");
                // newState 0 is RecyclerView.SCROLL_STATE_IDLE; the other states leave the flag
                // unchanged.
                if (newState == 0) {
                    ((ImagePickerCallback) owner).scrollPending = true;
                    return;
                }
                return;
            default:
                h0_2.j(recyclerView, "recyclerView");
                if (newState == 0) {
                    ((TemplateListFragment) owner).scrollPending = true;
                    return;
                }
                return;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager linearLayoutManager;
        StaggeredGridLayoutManager staggeredGridLayoutManager;
        Integer intValue;
        int intValue2;
        switch (this.kind) {
            case 0:
                h0_2.j(recyclerView, "recyclerView");
                ImagePickerCallback imagePickerCallback = (ImagePickerCallback) this.owner;
                if (imagePickerCallback.scrollPending) {
                    RecyclerView.LayoutManager layoutManager = imagePickerCallback.getGraphicListView().getLayoutManager();
                    // GridLayoutManager extends LinearLayoutManager, which provides the
                    // visible-item lookups; any other layout manager ends the handling here.
                    if (layoutManager instanceof GridLayoutManager) {
                        linearLayoutManager = (GridLayoutManager) layoutManager;
                    } else {
                        linearLayoutManager = null;
                    }
                    if (linearLayoutManager != null) {
                        // A downward scroll (dy > 0) reports the last fully visible item, and any
                        // other scroll the first; with items 4 to 9 fully visible, scrolling down
                        // gives 9 and scrolling up gives 4.
                        if (dy > 0) {
                            intValue2 = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        } else {
                            intValue2 = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                        }
                        // Only a change of position starts a new job, so repeated events on the
                        // same item do nothing.
                        if (this.lastPosition != intValue2) {
                            this.lastPosition = intValue2;
                            // Any earlier pendingJob is passed to a(null) before the new
                            // ScrollToCategoryJob's handle replaces it.
                            q1_2 job = imagePickerCallback.pendingJob;
                            if (job != null) {
                                job.a(null);
                            }
                            imagePickerCallback.pendingJob = jj.i_2.t1(f3.b_2.A(imagePickerCallback), null, 0, new ScrollToCategoryJob(intValue2, imagePickerCallback, null), 3);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                h0_2.j(recyclerView, "recyclerView");
                TemplateListFragment templateListFragment = (TemplateListFragment) this.owner;
                if (templateListFragment.scrollPending) {
                    FragmentTemplateListBinding binding = templateListFragment.binding;
                    if (binding != null) {
                        RecyclerView.LayoutManager layoutManager2 = ((EpoxyRecyclerView) binding.recyclerView).getLayoutManager();
                        if (layoutManager2 instanceof StaggeredGridLayoutManager) {
                            staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager2;
                        } else {
                            staggeredGridLayoutManager = null;
                        }
                        if (staggeredGridLayoutManager != null) {
                            if (dy > 0) {
                                // A staggered grid reports one position per span, and only the
                                // last span's entry is used; an empty array ends the handling.
                                int[] findLastCompletelyVisibleItemPositions = staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(null);
                                h0_2.i(findLastCompletelyVisibleItemPositions, "findLastCompletelyVisibleItemPositions(...)");
                                if (findLastCompletelyVisibleItemPositions.length == 0) {
                                    intValue = null;
                                } else {
                                    intValue = Integer.valueOf(findLastCompletelyVisibleItemPositions[findLastCompletelyVisibleItemPositions.length - 1]);
                                }
                                if (intValue == null) {
                                    return;
                                }
                            } else {
                                // The upward case also takes the last span's entry, here that
                                // span's first fully visible position.
                                int[] findFirstCompletelyVisibleItemPositions = staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(null);
                                h0_2.i(findFirstCompletelyVisibleItemPositions, "findFirstCompletelyVisibleItemPositions(...)");
                                if (findFirstCompletelyVisibleItemPositions.length == 0) {
                                    intValue = null;
                                } else {
                                    intValue = Integer.valueOf(findFirstCompletelyVisibleItemPositions[findFirstCompletelyVisibleItemPositions.length - 1]);
                                }
                                if (intValue == null) {
                                    return;
                                }
                            }
                            // The same change test as kind 0 applies, but the job started is a
                            // ScrollToTemplateCategoryJob for the fragment.
                            if (this.lastPosition != intValue.intValue()) {
                                this.lastPosition = intValue.intValue();
                                q1_2 job2 = templateListFragment.pendingJob;
                                if (job2 != null) {
                                    job2.a(null);
                                }
                                templateListFragment.pendingJob = jj.i_2.t1(f3.b_2.A(templateListFragment), n0_2.c, 0, new ScrollToTemplateCategoryJob(templateListFragment, intValue.intValue(), null), 2);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Reached when the fragment's binding is null; this branch ends in a throw
                    // rather than returning.
                    h0_2.X("binding");
                    throw null;
                }
                return;
        }
    }
}
