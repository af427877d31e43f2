/*
 * Maps an integer index to the construction of one object, each case fetching its constructor
 * arguments through args.a and casting them to the requested class. The companion object makes one
 * ViewModelDefinition per index, and calling invoke on it runs the when branch for that index.
 * Most branches pass the same four leading inputs: ImageRepository, SubscriptionRepository, the
 * value from o_2.T(args) and BackgroundDataSource. A few add further repositories, stores or
 * services, and any index outside 0 to 28 falls through to DefaultViewModel.
 */
package app.di

import androidx.lifecycle.b1_2
import assets.BackgroundRepository
import assets.StockRepository
import assets.TemplateRepository
import backgrounddata.BackgroundDataSource
import backgroundlist.BackgroundListViewModel
import weldabex.BackgroundFragmentViewModel
import app.collection.CollectionViewModel
import app.remove.core.AiImageService
import core.EditBackgroundCallbacks
import core.ImageProcessor
import app.remove.core.ImageRepository
import app.remove.core.MaskComposer
import core.MaskRepository
import app.remove.core.SelectionStore
import app.billing.ui.o_2
import defaultscreen.DefaultViewModel
import draft.DraftViewModel
import editbackground.EditBackgroundViewModel
import editbackgrounddata.EditBackgroundRepository
import editor.EditorLoadViewModel
import app.editor.callbacks.EditorViewModel
import empty.EmptyViewModel
import events.EventRepository
import kotlin.jvm.internal.Lambda
import layers.LayerRepository
import passport.PassportEditorState
import passportevents.PassportEventsViewModel
import norvitra.PassportEditorViewModel
import photoitem.PhotoItemModel
import popup.PopupViewModel
import app.editor2.PremiumViewModel
import app.remove.ui.RemoveObjectViewModel
import restoration.RestorationViewModel
import result.ResultStore
import result.ResultViewModel
import ui.result.SuperEraseResultViewModel
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.screen.photoeditor.filter.PhotoFilterViewModel
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoViewModel
import ixvelio.app.remove.screen.skywizard.SkyWizardViewModel
import ixvelio.app.remove.snapbg.screen.backgroundgeneration.BackgroundGenerationViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery.GalleryViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicCategoryViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.InsertLayerStockViewModel
import ixvelio.app.remove.snapbg.screen.home.list.HomeListItemViewModel
import store.StoreViewModel
import zk.n_2

// Builds the object registered under [index], resolving its dependencies from the scope.
class ViewModelDefinition(
    @JvmField val index: Int,
) : Lambda<Any>(2), n_2<wp.b_2, tp.a_2, Any> {
    /**
     * Each call builds a fresh object, since nothing here keeps a built instance between calls.
     * Every lookup calls args.a with null, the wanted class and null, then casts the result with
     * as. A null or differently typed result makes that cast throw, which stops the construction
     * part way through. Kotlin evaluates constructor arguments left to right, so in the direct
     * branches the lookups run in the same order as the parameters.
     */
    override fun invoke(
        args: wp.b_2,
        fragment: tp.a_2,
    ): Any =
        when (index) {
            // Index 0 is held as subscriptionViewModel. It needs only the four shared inputs, and
            // the same argument order recurs in most later branches.
            0 -> PremiumViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 1, held as photoFilterViewModel, has exactly the same four inputs and order as
            // index 0, so a change to the shared set must be copied here too.
            1 -> PhotoFilterViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 2, held as skyWizardViewModel, takes only the four shared inputs.
            2 -> SkyWizardViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 3 is held as profilePhotoViewModel, yet it builds RestorationViewModel.
            // MaskRepository comes fifth, so it is looked up only after the four shared inputs
            // have been resolved.
            3 -> RestorationViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
                args.a(null, MaskRepository::class, null) as MaskRepository,
            )

            // Index 4 is held as mediaViewModel, yet it builds ProfilePhotoViewModel from the four
            // shared inputs.
            4 -> ProfilePhotoViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 5, held as tqViewModel, builds a PopupViewModel from the same four inputs.
            5 -> PopupViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 6, held as factoryWithNetwork, builds PhotoItemModel, which takes the four
            // shared inputs in the usual order.
            6 -> PhotoItemModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 7, held as emptyViewModel, is the only branch that makes no lookups, so it
            // cannot fail on a missing dependency.
            7 -> EmptyViewModel()

            // Index 8, held as factoryWithContext, builds ResultStore. Unlike most branches, it
            // puts the o_2.T(args) value first and takes only ImageRepository besides it.
            8 -> ResultStore(
                o_2.T(args),
                args.a(null, ImageRepository::class, null) as ImageRepository,
            )

            // Index 9 is held as insertLayerGraphicViewModel. It asks args.a for a ResultStore as
            // its fifth input, and index 8 is the case here that constructs a ResultStore.
            9 -> ResultViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
                args.a(null, ResultStore::class, null) as ResultStore,
            )

            // Index 10 is held as insertLayerStockViewModel. Like index 9, it takes a ResultStore
            // as its fifth input after the four shared ones.
            10 -> SuperEraseResultViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
                args.a(null, ResultStore::class, null) as ResultStore,
            )

            // Index 11 is held as backgroundGenerationViewModel and builds DraftViewModel. The
            // lookups run into locals first, so they happen in the order written below rather than
            // in the constructor's parameter order.
            11 -> {
                // The b1_2 lookup is the first step, so a failure in it stops the branch before
                // any repository is requested.
                val stateHandle = args.a(null, b1_2::class, null) as b1_2
                val repository = args.a(null, ImageRepository::class, null) as ImageRepository
                val subscriptions = args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository
                val appContext = o_2.T(args)
                val backgroundDataSource = args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource
                // The constructor takes the o_2.T(args) value first, then the b1_2 value,
                // BackgroundDataSource, ImageRepository and SubscriptionRepository, an order
                // unlike the direct branches.
                DraftViewModel(appContext, stateHandle, backgroundDataSource, repository, subscriptions)
            }

            // Index 12 is held as homeListViewModel. It needs BackgroundRepository and
            // LayerRepository ahead of the four shared inputs.
            12 -> BackgroundFragmentViewModel(
                args.a(null, BackgroundRepository::class, null) as BackgroundRepository,
                args.a(null, LayerRepository::class, null) as LayerRepository,
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 13, held as homeViewModel, puts BackgroundRepository before the shared four.
            13 -> HomeListItemViewModel(
                args.a(null, BackgroundRepository::class, null) as BackgroundRepository,
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 14, held as editorViewModel, has the same five inputs in the same order as
            // index 13.
            14 -> HomeSearchViewModel(
                args.a(null, BackgroundRepository::class, null) as BackgroundRepository,
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 15, held as editorSubViewModel, puts LayerRepository before the shared four.
            15 -> BackgroundListViewModel(
                args.a(null, LayerRepository::class, null) as LayerRepository,
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 16, held as previewViewModel, puts TemplateRepository before the shared four.
            16 -> EditorViewModel(
                args.a(null, TemplateRepository::class, null) as TemplateRepository,
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 17, held as loginViewModel, has the most inputs of any branch. It takes a b1_2
            // value first, then the shared four, then EditBackgroundCallbacks and
            // EditBackgroundRepository, all resolved left to right.
            17 -> EditBackgroundViewModel(
                args.a(null, b1_2::class, null) as b1_2,
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
                args.a(null, EditBackgroundCallbacks::class, null) as EditBackgroundCallbacks,
                args.a(null, EditBackgroundRepository::class, null) as EditBackgroundRepository,
            )

            // Index 18, held as settingsViewModel, takes just the four shared inputs.
            18 -> StoreViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 19, held as galleryViewModel, builds GraphicCategoryViewModel from the four
            // shared inputs.
            19 -> GraphicCategoryViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 20, held as exportViewModel, builds CollectionViewModel from the four shared
            // inputs.
            20 -> CollectionViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 21, held as onboardingViewModel, puts StockRepository before the shared four.
            21 -> InsertLayerStockViewModel(
                args.a(null, StockRepository::class, null) as StockRepository,
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 22, held as importViewModel, builds BackgroundGenerationViewModel from the
            // four shared inputs.
            22 -> BackgroundGenerationViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 23, held as purchaseViewModel, builds EditorLoadViewModel from the four shared
            // inputs.
            23 -> EditorLoadViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 24 is held as resultViewModel and builds GalleryViewModel. As in index 11, the
            // locals fix the lookup order, with SelectionStore resolved first.
            24 -> {
                val selectionStore = args.a(null, SelectionStore::class, null) as SelectionStore
                val repository = args.a(null, ImageRepository::class, null) as ImageRepository
                val subscriptions = args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository
                val appContext = o_2.T(args)
                val backgroundDataSource = args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource
                // The constructor takes the o_2.T(args) value first, then BackgroundDataSource,
                // ImageRepository, SelectionStore and SubscriptionRepository, which differs from
                // the lookup order above.
                GalleryViewModel(appContext, backgroundDataSource, repository, selectionStore, subscriptions)
            }

            // Index 25, held as shareViewModel, puts EventRepository before the shared four.
            25 -> PassportEventsViewModel(
                args.a(null, EventRepository::class, null) as EventRepository,
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 26, held as historyViewModel, builds PassportEditorState from the four shared
            // inputs.
            26 -> PassportEditorState(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 27, held as detailViewModel, builds PassportEditorViewModel with the same
            // inputs as index 26.
            27 -> PassportEditorViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )

            // Index 28, held as batchViewModel, is the highest explicit index. After the shared
            // four, it resolves AiImageService, ImageProcessor and MaskComposer, in that order.
            28 -> RemoveObjectViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
                args.a(null, AiImageService::class, null) as AiImageService,
                args.a(null, ImageProcessor::class, null) as ImageProcessor,
                args.a(null, MaskComposer::class, null) as MaskComposer,
            )

            else -> DefaultViewModel(
                args.a(null, ImageRepository::class, null) as ImageRepository,
                args.a(null, SubscriptionRepository::class, null) as SubscriptionRepository,
                o_2.T(args),
                args.a(null, BackgroundDataSource::class, null) as BackgroundDataSource,
            )
        }

    /**
     * The constructor is public, so other indexes can be made as well. Any index not in 0 to 28
     * behaves like fallbackViewModel and builds DefaultViewModel.
     */
    companion object {
        /**
         * Builds PremiumViewModel through branch 0.
         */
        @JvmField
        val subscriptionViewModel = ViewModelDefinition(0)

        /**
         * Builds PhotoFilterViewModel through branch 1.
         */
        @JvmField
        val photoFilterViewModel = ViewModelDefinition(1)

        /**
         * Builds SkyWizardViewModel through branch 2.
         */
        @JvmField
        val skyWizardViewModel = ViewModelDefinition(2)

        /**
         * Builds RestorationViewModel through branch 3, not ProfilePhotoViewModel.
         */
        @JvmField
        val profilePhotoViewModel = ViewModelDefinition(3)

        /**
         * Builds ProfilePhotoViewModel through branch 4.
         */
        @JvmField
        val mediaViewModel = ViewModelDefinition(4)

        /**
         * Builds PopupViewModel through branch 5.
         */
        @JvmField
        val tqViewModel = ViewModelDefinition(5)

        /**
         * Builds PhotoItemModel through branch 6.
         */
        @JvmField
        val factoryWithNetwork = ViewModelDefinition(6)

        /**
         * Builds EmptyViewModel through branch 7, with no lookups.
         */
        @JvmField
        val emptyViewModel = ViewModelDefinition(7)

        /**
         * Builds ResultStore through branch 8.
         */
        @JvmField
        val factoryWithContext = ViewModelDefinition(8)

        /**
         * Builds ResultViewModel through branch 9.
         */
        @JvmField
        val insertLayerGraphicViewModel = ViewModelDefinition(9)

        /**
         * Builds SuperEraseResultViewModel through branch 10.
         */
        @JvmField
        val insertLayerStockViewModel = ViewModelDefinition(10)

        /**
         * Builds DraftViewModel through branch 11.
         */
        @JvmField
        val backgroundGenerationViewModel = ViewModelDefinition(11)

        /**
         * Builds BackgroundFragmentViewModel through branch 12.
         */
        @JvmField
        val homeListViewModel = ViewModelDefinition(12)

        /**
         * Builds HomeListItemViewModel through branch 13.
         */
        @JvmField
        val homeViewModel = ViewModelDefinition(13)

        /**
         * Builds HomeSearchViewModel through branch 14.
         */
        @JvmField
        val editorViewModel = ViewModelDefinition(14)

        /**
         * Builds BackgroundListViewModel through branch 15.
         */
        @JvmField
        val editorSubViewModel = ViewModelDefinition(15)

        /**
         * Builds EditorViewModel through branch 16.
         */
        @JvmField
        val previewViewModel = ViewModelDefinition(16)

        /**
         * Builds EditBackgroundViewModel through branch 17.
         */
        @JvmField
        val loginViewModel = ViewModelDefinition(17)

        /**
         * Builds StoreViewModel through branch 18.
         */
        @JvmField
        val settingsViewModel = ViewModelDefinition(18)

        /**
         * Builds GraphicCategoryViewModel through branch 19.
         */
        @JvmField
        val galleryViewModel = ViewModelDefinition(19)

        /**
         * Builds CollectionViewModel through branch 20.
         */
        @JvmField
        val exportViewModel = ViewModelDefinition(20)

        /**
         * Builds InsertLayerStockViewModel through branch 21.
         */
        @JvmField
        val onboardingViewModel = ViewModelDefinition(21)

        /**
         * Builds BackgroundGenerationViewModel through branch 22.
         */
        @JvmField
        val importViewModel = ViewModelDefinition(22)

        /**
         * Builds EditorLoadViewModel through branch 23.
         */
        @JvmField
        val purchaseViewModel = ViewModelDefinition(23)

        /**
         * Builds GalleryViewModel through branch 24.
         */
        @JvmField
        val resultViewModel = ViewModelDefinition(24)

        /**
         * Builds PassportEventsViewModel through branch 25.
         */
        @JvmField
        val shareViewModel = ViewModelDefinition(25)

        /**
         * Builds PassportEditorState through branch 26.
         */
        @JvmField
        val historyViewModel = ViewModelDefinition(26)

        /**
         * Builds PassportEditorViewModel through branch 27.
         */
        @JvmField
        val detailViewModel = ViewModelDefinition(27)

        /**
         * Builds RemoveObjectViewModel through branch 28.
         */
        @JvmField
        val batchViewModel = ViewModelDefinition(28)

        /**
         * Index 29 has no branch of its own, so it reaches else and builds DefaultViewModel from
         * the four shared inputs.
         */
        @JvmField
        val fallbackViewModel = ViewModelDefinition(29)
    }
}
