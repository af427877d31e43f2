package ixvelio.app.remove.screen.anime.effects

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.AnimeEffect

/** The grid of one category's styles; a tap hands the style to the callback. */
class EffectsEpoxyController : EpoxyController() {
    private var effects: List<AnimeEffect> = emptyList()
    private var callback: EffectSelectionCallback? = null

    fun setEffects(effects: List<AnimeEffect>?) {
        this.effects = effects.orEmpty()
        requestModelBuild()
    }

    fun setCallback(callback: EffectSelectionCallback) {
        this.callback = callback
    }

    override fun buildModels() {
        effects.forEach { EffectItemModel(it, callback).id(it.id).addTo(this) }
    }
}

/** One style: its name, with the premium mark on the premium ones. */
class EffectItemModel(private val effect: AnimeEffect, private val callback: EffectSelectionCallback?) : EpoxyModel<View>() {
    override fun getDefaultLayout(): Int = R.layout.item_anime_effect

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.effect_name)!!.text = effect.name ?: effect.id
        view.findViewById<View>(R.id.effect_premium)!!.visibility = if (effect.isPremium) View.VISIBLE else View.GONE
        view.setOnClickListener { callback?.onEffectClicked(effect) }
    }

    override fun unbind(view: View) = view.setOnClickListener(null)
}

/** The category tabs above the pages; a tap shows that category's page. */
class CategoryController(private val onSelected: (Int) -> Unit) : EpoxyController() {
    private var selected: EffectCategory? = null
    private var categories: List<EffectCategory> = emptyList()

    fun setCategories(selected: EffectCategory?, categories: List<EffectCategory>) {
        this.selected = selected
        this.categories = categories
        requestModelBuild()
    }

    override fun buildModels() {
        categories.forEachIndexed { index, category ->
            CategoryItemModel(category.category, category.category == selected?.category) { onSelected(index) }
                .id(category.category).addTo(this)
        }
    }
}

class CategoryItemModel(private val name: String, private val chosen: Boolean, private val onClick: () -> Unit) : EpoxyModel<TextView>() {
    override fun getDefaultLayout(): Int = R.layout.item_anime_category

    override fun bind(view: TextView) {
        view.text = name
        view.isSelected = chosen
        view.setOnClickListener { onClick() }
    }

    override fun equals(other: Any?): Boolean = other is CategoryItemModel && other.name == name && other.chosen == chosen

    override fun hashCode(): Int = name.hashCode() * 31 + chosen.hashCode()
}
