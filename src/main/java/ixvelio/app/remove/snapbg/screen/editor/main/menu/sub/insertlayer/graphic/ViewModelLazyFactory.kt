/*
 * Maps an integer index to one of eight view model classes and resolves that class against the
 * view model store of the owner returned by the producer. It passes along the fragment's default
 * creation extras and its FragmentScopes scope. Because it is a () -> Any, each invoke reruns both
 * the producer and the resolution. The fragment and the producer are held for the factory's whole
 * life.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.d_2
import insert.InsertLayerViewModel
import layer.LayerViewModel
import menu.MenuViewModel
import menu.SubMenuViewModel
import app.collection.ActivityProvider
import removebg.editor.RemoveBackgroundViewModel
import scope.FragmentScopes
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.InsertLayerStockViewModel
import ixvelio.app.remove.snapbg.screen.home.list.HomeListViewModel

// Resolves the view model picked by index from the store of the produced owner
class ViewModelLazyFactory(
    private val fragment: Fragment,
    private val storeProducer: ActivityProvider,
    private val index: Int
) : () -> Any {

    /**
     * The index maps to a class as follows: 0 GraphicCategoryViewModel, 1 InsertLayerViewModel, 2
     * InsertLayerStockViewModel, 3 MenuViewModel, 4 LayerViewModel, 5 SubMenuViewModel and 6
     * RemoveBackgroundViewModel. Every other value, including negatives and 7 or more, gives
     * HomeListViewModel, so an out-of-range index yields a view model rather than an error.
     */
    private fun createViewModel(): ViewModel {
        return when (index) {
            0 -> {
                // The producer is invoked on every call and its result is cast to
                // ViewModelStoreOwner. Any other type throws ClassCastException before any view
                // model is resolved.
                val ownerProducer = storeProducer.invoke() as ViewModelStoreOwner
                val store = ownerProducer.viewModelStore
                // The extras come from the fragment even though the store comes from the produced
                // owner, so the fragment's arguments are the ones carried in the extras.
                val extras = fragment.defaultViewModelCreationExtras
                d_2.G0(
                    GraphicCategoryViewModel::class,
                    store,
                    extras,
                    FragmentScopes.scopeOf(fragment)
                )
            }
            1 -> {
                val ownerProducer = storeProducer.invoke() as ViewModelStoreOwner
                val store = ownerProducer.viewModelStore
                val extras = fragment.defaultViewModelCreationExtras
                d_2.G0(
                    InsertLayerViewModel::class,
                    store,
                    extras,
                    FragmentScopes.scopeOf(fragment)
                )
            }
            2 -> {
                val ownerProducer = storeProducer.invoke() as ViewModelStoreOwner
                val store = ownerProducer.viewModelStore
                val extras = fragment.defaultViewModelCreationExtras
                d_2.G0(
                    InsertLayerStockViewModel::class,
                    store,
                    extras,
                    FragmentScopes.scopeOf(fragment)
                )
            }
            3 -> {
                val ownerProducer = storeProducer.invoke() as ViewModelStoreOwner
                val store = ownerProducer.viewModelStore
                val extras = fragment.defaultViewModelCreationExtras
                d_2.G0(
                    MenuViewModel::class,
                    store,
                    extras,
                    FragmentScopes.scopeOf(fragment)
                )
            }
            4 -> {
                val ownerProducer = storeProducer.invoke() as ViewModelStoreOwner
                val store = ownerProducer.viewModelStore
                val extras = fragment.defaultViewModelCreationExtras
                d_2.G0(
                    LayerViewModel::class,
                    store,
                    extras,
                    FragmentScopes.scopeOf(fragment)
                )
            }
            5 -> {
                val ownerProducer = storeProducer.invoke() as ViewModelStoreOwner
                val store = ownerProducer.viewModelStore
                val extras = fragment.defaultViewModelCreationExtras
                d_2.G0(
                    SubMenuViewModel::class,
                    store,
                    extras,
                    FragmentScopes.scopeOf(fragment)
                )
            }
            6 -> {
                val ownerProducer = storeProducer.invoke() as ViewModelStoreOwner
                val store = ownerProducer.viewModelStore
                val extras = fragment.defaultViewModelCreationExtras
                d_2.G0(
                    RemoveBackgroundViewModel::class,
                    store,
                    extras,
                    FragmentScopes.scopeOf(fragment)
                )
            }
            else -> {
                // This branch is reached for any index outside 0 to 6; for example, 7 and -1 both
                // resolve HomeListViewModel.
                val ownerProducer = storeProducer.invoke() as ViewModelStoreOwner
                val store = ownerProducer.viewModelStore
                val extras = fragment.defaultViewModelCreationExtras
                d_2.G0(
                    HomeListViewModel::class,
                    store,
                    extras,
                    FragmentScopes.scopeOf(fragment)
                )
            }
        }
    }

    /**
     * Every branch makes the same call, so the index matters only through createViewModel's own
     * when. Calling invoke twice runs the producer and the resolution twice.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> createViewModel()
            1 -> createViewModel()
            2 -> createViewModel()
            3 -> createViewModel()
            4 -> createViewModel()
            5 -> createViewModel()
            6 -> createViewModel()
            else -> createViewModel()
        }
    }
}
