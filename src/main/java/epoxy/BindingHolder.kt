package epoxy

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import kotlin.properties.ReadOnlyProperty

/** An Epoxy holder whose views are looked up by id in the item view (`val x by bind<X>(R.id.x)`). */
abstract class BindingHolder : EpoxyHolder() {
    lateinit var itemView: View

    override fun bindView(itemView: View) {
        this.itemView = itemView
    }

    protected fun <V : View> bind(id: Int): ReadOnlyProperty<BindingHolder, V> =
        ReadOnlyProperty { holder, _ -> holder.itemView.findViewById<V>(id)!! }
}
