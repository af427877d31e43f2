package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.collection.CollectionViewModel
import insert.InsertLayerViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * A fragment's lazy view model: the Koin view model [index] names, from the store of the owner
 * [ownerProducer] gives (the fragment itself or its activity).
 */
class PickupImageContinuation(
    private val fragment: Fragment,
    private val ownerProducer: () -> Any,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any {
        val owner = ownerProducer() as ViewModelStoreOwner
        return when (index) {
            25, 29 -> owner.getViewModel(clazz = InsertLayerViewModel::class)
            26 -> owner.getViewModel(clazz = CollectionViewModel::class)
            else -> throw IllegalArgumentException("No view model $index for $fragment")
        }
    }
}
