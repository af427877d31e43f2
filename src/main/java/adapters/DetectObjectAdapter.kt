package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.DetectObjectModel

/**
 * The objects the backend detected, as chips numbered in list order ("Person 1", "Object 2"…).
 * A tap toggles an object's selection; removed objects are greyed and take no taps. [selectedIds]
 * and [removedIds] hold mask ids and are kept in step with the items' flags by whoever changes them.
 */
class DetectObjectAdapter : RecyclerView.Adapter<DetectObjectAdapter.Holder>() {
    @JvmField val items: ArrayList<DetectObjectModel> = ArrayList()
    @JvmField val selectedIds: MutableSet<String> = LinkedHashSet()
    @JvmField val removedIds: MutableSet<String> = LinkedHashSet()

    /** Called after a tap with the selected items. */
    var onSelectionChanged: ((List<DetectObjectModel>) -> Unit)? = null

    fun getItems(): ArrayList<DetectObjectModel> = items

    /** Shows [list], taking each item's selected/removed state from the id sets. */
    fun submit(list: List<DetectObjectModel>) {
        items.clear()
        items.addAll(list)
        items.forEach {
            it.isSelected = it.requiredMaskId in selectedIds
            it.isRemoved = it.requiredMaskId in removedIds
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_detect_object, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        val view = holder.view
        val label = item.label?.takeIf { it.isNotBlank() }?.replaceFirstChar { it.uppercase() }
            ?: view.context.getString(R.string.detect_object_default_label)
        view.text = view.context.getString(R.string.detect_object_item, label, position + 1)
        view.isSelected = item.isSelected && !item.isRemoved
        view.isEnabled = !item.isRemoved
        view.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) toggle(index)
        }
    }

    private fun toggle(index: Int) {
        val item = items[index]
        if (item.isRemoved) return
        item.isSelected = !item.isSelected
        if (item.isSelected) selectedIds.add(item.requiredMaskId) else selectedIds.remove(item.requiredMaskId)
        notifyItemChanged(index)
        onSelectionChanged?.invoke(items.filter { it.isSelected })
    }

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)
}
