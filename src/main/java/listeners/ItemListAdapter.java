/*
 * RecyclerView adapter base whose count is the public items list size times 69.
 */
package listeners;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ItemListAdapter extends RecyclerView.Adapter {
    public List items;

    @Override
    public final int getItemCount() {
        return items.size() * 69;
    }
}
