/*
 * Declares the Koin dependency-injection modules that wire repositories, networking, storage,
 * feature services, background workers and screen view models. A `single` entry builds one shared
 * instance on first request and returns it afterwards. A `factory` entry builds a new instance on
 * every lookup. A `viewModel` entry is created through Koin's view-model support, so the
 * requesting screen keeps it for its lifecycle. Each `get()` resolves by type from whichever
 * loaded module binds it, so these modules are meant to be started together, after the Android
 * context has been given to Koin, which `androidContext()` requires.
 */
package app.di

import ads.AdsManager
import androidx.work.ListenableWorker
import avatar.AvatarViewModel
import backgrounds.BackgroundListViewModel
import billing.PurchaseManager
import collage.CollageLayoutViewModel
import collage.CollageViewModel
import app.collection.CollectionViewModel
import config.AppConfig
import converter.ResponseConverter
import cutout.CutoutResultViewModel
import cutout.CutoutViewModel
import data.ErrorInterceptor
import data.NetworkMonitor
import data.NetworkSettings
import data.RequestInterceptor
import data.ResponseInterceptor
import data.StickerDataSource
import app.editor.EditorHistory
import editing.PhotoEditorViewModel
import editor.EditorViewModel
import enhance.EnhanceViewModel
import ui.video.EnhanceVideoViewModel
import expand.ExpandViewModel
import fonts.FontRepository
import gallery.GalleryViewModel
import history.HistoryRepository
import home.HomeViewModel
import http.ApiService
import http.NetworkClient
import http.ResponseCache
import httplog.RequestLogger
import idphoto.IdPhotoViewModel
import java.io.File
import layers.LayerEditViewModel
import layers.LayersViewModel
import notification.NotificationChannelManager
import notification.NotificationHelper
import onboarding.OnboardingViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import passport.PassportEditorState
import norvitra.PassportEditorViewModel
import quota.QuotaManager
import quota.QuotaStore
import remote.RemoteConfig
import removebg.editor.RemoveBackgroundViewModel
import app.remove.ui.RemoveObjectViewModel
import app.editor3.RemoveWireTextViewModel
import app.remove.core.AiImageService
import app.remove.core.BackgroundRemovalRepository
import repositories.EnhanceRepository
import repositories.ImageUploadRepository
import app.remove.core.MaskComposer
import repositories.ObjectRemovalRepository
import repositories.PhotoEditorHandler
import repositories.PreferenceStore
import app.remove.core.SelectionStore
import repositories.UserRepository
import restoration.RestorationViewModel
import result.ResultViewModel
import retouch.RetouchViewModel
import serialization.JsonSerializer
import session.SessionManager
import session.SessionViewModel
import settings.FeedbackViewModel
import settings.LanguageViewModel
import settings.SettingsViewModel
import share.ShareViewModel
import snapbgeditor.SnapBgEditorViewModel
import snapbgexport.SnapBgExportViewModel
import snapbgmain.SnapBgMainViewModel
import ixvelio.app.remove.repository.room.IxveLioDatabase
import ixvelio.app.remove.screen.anime.effects.AnimeEffectsViewModel
import ixvelio.app.remove.screen.photoeditor.filter.FilterViewModel
import ixvelio.app.remove.screen.picker.ImagePickerViewModel
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoViewModel
import ixvelio.app.remove.screen.removebg.crop.CropViewModel
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundViewModel
import ixvelio.app.remove.screen.skywizard.SkyWizardViewModel
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoClearWorker
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoUploadWorker
import ixvelio.app.remove.screen.video.picker.VideoPickerViewModel
import ixvelio.app.remove.service.IxveLioFirebaseMessagingService
import ixvelio.app.remove.snapbg.screen.backgroundgeneration.BackgroundGenerationViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.gallery.GalleryLayerViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicCategoryViewModel
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.StockPhotoViewModel
import ixvelio.app.remove.snapbg.screen.home.list.HomeListViewModel
import app.setting.SettingSubscriptionState
import supererase.SuperEraseEditorViewModel
import ui.result.SuperEraseResultViewModel
import supererase.SuperEraseViewModel
import templates.TemplateCache
import templates.TemplateDownloader
import templates.TemplateRepository
import textlayer.TextLayerViewModel
import tools.ToolDetailViewModel
import tools.ToolsViewModel
import tracking.EventTracker

/**
 * Data-layer bindings are shared singletons, apart from PreferenceStore, so repositories that
 * inject the same dependency see the same object.
 */
val databaseModule = module {
    single { UserRepository(get()) }
    single { PhotoEditorHandler(androidContext()) }
    single { BackgroundRemovalRepository(get()) }
    single { QuotaManager(get()) }
    single { QuotaStore(androidContext()) }
    single { AiImageService(get()) }
    single { ImageUploadRepository(get()) }
    single { ObjectRemovalRepository(get()) }
    single { EnhanceRepository(get()) }
    // PreferenceStore is a factory, so every consumer gets its own object, and any in-memory state
    // one holds is not visible to the others.
    factory { PreferenceStore(androidContext()) }
    single { MaskComposer() }
    single { TemplateRepository(get()) }
    single { TemplateCache(androidContext()) }
    single { TemplateDownloader(get()) }
    single { FontRepository(get()) }
    single { HistoryRepository(get()) }
    // The database comes from its own getInstance call rather than a constructor, and Koin then
    // caches that returned object for later lookups.
    single { IxveLioDatabase.getInstance(androidContext()) }
}

/**
 * Network bindings are mostly factories, so each request for a client, interceptor or converter
 * builds a fresh object; only NetworkSettings and NetworkMonitor are shared.
 */
val networkModule = module {
    single { NetworkSettings(androidContext()) }
    // An unqualified File binding: any type-based `get()` asking for a File anywhere receives this
    // path under the app cache directory, and building the File object does not create the
    // directory on disk.
    factory {
        File(androidContext().cacheDir, "responses")
    }
    // As a factory, each lookup yields a separate ResponseCache object, even when they point at
    // the same storage.
    factory { ResponseCache(get()) }
    factory { RequestLogger() }
    single { NetworkMonitor(androidContext()) }
    factory { RequestInterceptor(get()) }
    factory { ResponseInterceptor() }
    factory { ErrorInterceptor() }
    factory { ResponseConverter() }
    // Each lookup of ApiService below triggers this factory too, so every ApiService instance gets
    // its own NetworkClient.
    factory { NetworkClient(get()) }

    // Two ApiService variants, told apart by their qualifier.
    factory<ApiService>(qualifier = named("auth")) {
        ApiService(get<NetworkClient>())
    }

    factory<ApiService>(qualifier = named("noAuth")) {
        ApiService(get<NetworkClient>())
    }

    factory { JsonSerializer() }
}

/**
 * StickerDataSource is shared app-wide, so its dependency is resolved only once, on first use.
 */
val storageModule = module {
    single { StickerDataSource(get()) }
}

/**
 * EventTracker and RemoteConfig are rebuilt on each lookup, while PurchaseManager and AdsManager
 * are created once and shared, so purchase and ad state live in one object.
 */
val featureModule = module {
    factory { EventTracker(get()) }
    factory { RemoteConfig() }
    single {
        PurchaseManager()
    }
    single {
        AdsManager(get())
    }
}

/**
 * Session, notification and messaging helpers are singletons; AppConfig is a factory and is
 * rebuilt wherever it is injected.
 */
val workersModule = module {
    factory { AppConfig(androidContext()) }
    single { SessionManager(get()) }
    single { NotificationHelper(androidContext()) }
    single { NotificationChannelManager(androidContext()) }
    single { IxveLioFirebaseMessagingService() }
    // Workers are also bound to ListenableWorker so the worker factory can resolve them.
    factory {
        EnhanceVideoUploadWorker(androidContext(), get())
    } bind ListenableWorker::class
    factory {
        EnhanceVideoClearWorker(androidContext(), get())
    } bind ListenableWorker::class
}

/**
 * Screen-level bindings: most are Koin view models retained per owner, with a few plain factories
 * mixed in.
 */
val screenModule = module {
    // SelectionStore is a factory, so each view model that injects it gets its own selection store
    // instead of sharing one across screens.
    factory { SelectionStore() }
    viewModel { SessionViewModel(get()) }
    viewModel { RemoveObjectViewModel(get(), get(), get()) }
    viewModel { HomeViewModel(get()) }
    viewModel { ImagePickerViewModel(get(), get()) }
    viewModel { VideoPickerViewModel(get()) }
    viewModel { ResultViewModel(get()) }
    viewModel { SettingsViewModel(get()) }
    viewModel { LanguageViewModel(get()) }
    viewModel { EnhanceVideoViewModel(get(), get(), get()) }
    viewModel { FeedbackViewModel(get()) }
    viewModel { OnboardingViewModel(get()) }
    // SettingSubscriptionState takes no dependencies, yet it is still created and retained through
    // the view-model mechanism.
    viewModel { SettingSubscriptionState() }
    viewModel { ToolsViewModel(get()) }
    viewModel { GalleryViewModel(get()) }
    viewModel { AnimeEffectsViewModel(get()) }
    viewModel { ShareViewModel(get()) }
    viewModel { RemoveBackgroundViewModel(get()) }
    viewModel { BackgroundListViewModel(get()) }
    viewModel { EnhanceViewModel(get()) }
    viewModel { EditBackgroundViewModel(get(), get()) }
    viewModel { CropViewModel(get()) }
    viewModel { EditorViewModel(get(), get(), get()) }
    viewModel { FilterViewModel(get()) }
    viewModel { SkyWizardViewModel(get()) }
    viewModel { RetouchViewModel(get()) }
    viewModel { ProfilePhotoViewModel(get()) }
    viewModel { ToolDetailViewModel(get()) }
    viewModel { RestorationViewModel(get()) }
    viewModel { SuperEraseViewModel(get()) }
    viewModel { SuperEraseEditorViewModel(get()) }
    // Declared with `factory`, not `viewModel`, so resolving it builds a new instance each time,
    // and it is not kept by a screen's ViewModel store across configuration changes.
    factory { SuperEraseResultViewModel(get(), get(), get()) }
    viewModel { ExpandViewModel(get()) }
    viewModel { SnapBgMainViewModel(get()) }
    viewModel { HomeListViewModel(get()) }
    viewModel { SnapBgEditorViewModel(get()) }
    viewModel { SnapBgExportViewModel(get()) }
    viewModel { LayersViewModel(get()) }
    viewModel { TextLayerViewModel(get()) }
    viewModel { GraphicCategoryViewModel(get()) }
    // Like SuperEraseResultViewModel, this is a plain factory, so each lookup constructs a fresh
    // instance with no view-model retention.
    factory {
        CollectionViewModel(get(), get())
    }
    viewModel { StockPhotoViewModel(get()) }
    viewModel { BackgroundGenerationViewModel(get()) }
    viewModel { LayerEditViewModel(get()) }
    viewModel { GalleryLayerViewModel(get()) }
    viewModel { AvatarViewModel(get()) }
    // PassportEditorState is a factory, so every resolution yields a separate state object.
    factory { PassportEditorState() }
    viewModel { PassportEditorViewModel(get(), get()) }
    viewModel { IdPhotoViewModel(get()) }
    viewModel { CollageViewModel(get()) }
    viewModel { CollageLayoutViewModel(get()) }
    viewModel { CutoutViewModel(get()) }
    viewModel { CutoutResultViewModel(get()) }
    // EditorHistory is a factory, so each injection point gets its own history instance rather
    // than a shared one.
    factory { EditorHistory() }
    viewModel { PhotoEditorViewModel(get()) }
    viewModel { RemoveWireTextViewModel(get()) }
}
