package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.DetectObjectAdapter
import app.ui.listeners.DispatchClickListener
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.DetectObjectModel

/**
 * The auto AI tool of the remove-object screen: a horizontal row of the detected objects, with a
 * progress while detecting, a message when nothing was found, and a "select all"/"deselect all"
 * toggle over the objects not yet removed.
 */
class AutoAiToolView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    @JvmField val adapter = DetectObjectAdapter()

    /** Told every object's mask id and the new state after a select-all click (DispatchClickListener 9). */
    @JvmField var onSelectionChanged: ((List<String>, Boolean) -> Unit)? = null

    private val list: RecyclerView
    private val progress: ProgressBar
    private val emptyMessage: TextView
    private val selectAll: TextView
    private var isEmpty = false
    private var isLoading = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.auto_ai_tool_view, this)
        list = findViewById<RecyclerView>(R.id.auto_ai_list)!!
        progress = findViewById<ProgressBar>(R.id.auto_ai_progress)!!
        emptyMessage = findViewById<TextView>(R.id.auto_ai_empty)!!
        selectAll = findViewById<TextView>(R.id.auto_ai_select_all)!!
        list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        // Row taps change single items; keep the toggle's wording in step with them.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = updateSelectionState()
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = updateSelectionState()
        })
        selectAll.setOnClickListener(DispatchClickListener(this, 9))
        render()
    }

    /** Shows the detected objects; an empty list shows the empty message. */
    fun setSuggestions(list: List<DetectObjectModel>) {
        adapter.submit(list)
        setEmpty(list.isEmpty())
    }

    fun setEmpty(isEmpty: Boolean) {
        this.isEmpty = isEmpty
        render()
    }

    /** While loading, the progress takes the place of the list and the empty message. */
    fun setLoadingVisibility(isVisible: Boolean) {
        isLoading = isVisible
        render()
    }

    /** Shows "deselect all" when every object still on the photo is selected, else "select all". */
    fun updateSelectionState() {
        val selectable = adapter.items.filter { !it.isRemoved }
        selectAll.isVisible = !isLoading && !isEmpty && selectable.isNotEmpty()
        selectAll.setText(
            if (selectable.isNotEmpty() && selectable.all { it.isSelected }) R.string.auto_ai_deselect_all
            else R.string.auto_ai_select_all
        )
    }

    fun refreshViews() = updateSelectionState()

    private fun render() {
        progress.isVisible = isLoading
        emptyMessage.isVisible = !isLoading && isEmpty
        list.isVisible = !isLoading && !isEmpty
        updateSelectionState()
    }
}
