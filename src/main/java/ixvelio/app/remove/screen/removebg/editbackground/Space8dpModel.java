/*
 * Epoxy model for a fixed spacer row in a list. It has no attributes, so binding and unbinding do
 * nothing and nothing must be set before addTo. Its view is a SpaceView filled by inflating
 * R.layout.space_8dp, and it takes the full row width in a grid.
 */
package ixvelio.app.remove.screen.removebg.editbackground;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import ixvelio.app.remove.R;

public final class Space8dpModel extends EpoxyModel<SpaceView> implements GeneratedModel<SpaceView> {
    @Override
    public int getDefaultLayout() {
        // Throws because buildView creates the spacer view itself instead of using a default
        // layout.
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder eventBuilder, final SpaceView object, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void bind(final SpaceView object, EpoxyModel<?> previousModel) {
        // The cast result is unused, since there are no fields to diff.
        if (previousModel instanceof Space8dpModel) {
            Space8dpModel that = (Space8dpModel) previousModel;
        }

    }

    @Override
    public void bind(SpaceView object) {
    }

    @Override
    public void unbind(SpaceView object) {
    }

    @Override
    public void handlePostBind(final SpaceView object, final int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        // Returning spanCount makes the spacer take every column of its row.
        return spanCount;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public EpoxyModel<SpaceView> id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public void addTo(EpoxyController modelCollector) {
        super.addTo(modelCollector);
        this.addWithDebugValidation(modelCollector);
    }

    @Override
    public String toString() {
        return "Space8dpModel_{}" + super.toString();
    }

    @Override
    public View buildView(ViewGroup parent) {
        Context context = parent.getContext();
        SpaceView view = new SpaceView(context, (AttributeSet) null);
        // With the SpaceView passed as root, the inflated layout is attached inside it, so the
        // returned view already holds the spacer's content.
        LayoutInflater.from(context).inflate(R.layout.space_8dp, view);
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        return view;
    }

    @Override
    public boolean equals(Object other) {
        // With no fields, equality rests entirely on the Epoxy base state checked by super.equals.
        if (this == other) {
            return true;
        } else if (!(other instanceof Space8dpModel)) {
            return false;
        } else if (!super.equals(other)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Only the base hash counts, because there are no fields to mix in.
        return super.hashCode() * 923521;
    }
}
