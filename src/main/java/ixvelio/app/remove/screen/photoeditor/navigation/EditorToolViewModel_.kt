/*
 * Builds one tab of the editor's bottom navigation as a centred TextView made in code. A caller
 * chains tool, selected and clickListener, and bind copies them onto the view, dimming every tool
 * but the chosen one.
 */
package ixvelio.app.remove.screen.photoeditor.navigation

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel

/** One tool of the editor's bottom navigation: its title, the chosen one marked. */
class EditorToolViewModel_ : EpoxyModel<TextView>() {
    private var tool: EditorTool? = null
    private var chosen = false
    private var click: View.OnClickListener? = null

    /**
     * The layout id still gives Epoxy its view type, while buildView below makes the view itself
     * in code.
     */
    override fun getDefaultLayout() = android.R.layout.simple_list_item_1

    override fun buildView(parent: ViewGroup) = TextView(parent.context).apply { gravity = Gravity.CENTER }

    /**
     * Returns this model's own type so id(...) can sit in the middle of a
     * tool/selected/clickListener chain.
     */
    override fun id(key: CharSequence?): EditorToolViewModel_ = apply { super.id(key) }

    fun tool(tool: EditorTool) = apply { this.tool = tool }

    fun selected(selected: Boolean) = apply { chosen = selected }

    fun clickListener(listener: View.OnClickListener) = apply { click = listener }

    override fun bind(view: TextView) {
        // With no tool set, the view keeps whatever text it had before.
        tool?.let { view.setText(it.title) }
        view.isSelected = chosen
        view.alpha = if (chosen) 1f else 0.6f
        view.setOnClickListener(click)
    }

    /**
     * The click listener is left out of equality, so a model that differs only in its listener
     * counts as unchanged.
     */
    override fun equals(other: Any?) = other is EditorToolViewModel_ && other.tool == tool && other.chosen == chosen
    override fun hashCode() = tool.hashCode() * 31 + chosen.hashCode()
}
