/*
 * Declares, in one Koin module, how the app's shared services, repositories and view models are
 * built. Each constructor argument is filled either by get(), which matches a definition by type,
 * or by androidContext()/androidApplication(). A single gives one instance for the whole Koin
 * application, a factory gives a new instance on every request, and a viewModel gives an instance
 * kept by the requesting screen's ViewModelStore, so it survives configuration changes. Koin
 * resolves each get() only when an instance is requested, so a definition may use a type declared
 * further down or in another module. If a needed type is declared nowhere, that request fails.
 */
package app.di

import ixvelio.app.remove.screen.photoeditor.filter.FilterViewModel
import ixvelio.app.remove.screen.profilephoto.ProfilePhotoViewModel
import ads.AdManager
import app.editor2.PremiumViewModel
import app.editor3.RemoveWireTextViewModel
import app.popup.TierViewModel
import app.remove.core.AiImageService
import app.remove.core.BackgroundRemovalRepository
import app.remove.core.ImageRepository
import app.remove.core.MaskComposer
import app.remove.core.SelectionStore
import app.remove.ui.RemoveObjectViewModel
import ui.result.ComparisonViewModel
import ui.result.SuperEraseArguments
import ui.result.SuperEraseResultViewModel
import app.setting.SettingSubscriptionState
import consent.ConsentManager
import core.MaskRepository
import app.remove.core.RemoveService
import data.BackgroundDataSource
import data.VideoRepository
import database.TaskDatabase
import app.editor.coroutine.FaceMaskViewModel
import enhance.EnhanceViewModel
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.service.IxveLioFirebaseMessagingService
import notification.NotificationChannelManager
import notification.NotificationHelper
import ixvelio.app.remove.screen.anime.effects.AnimeEffectsViewModel
import ixvelio.app.remove.screen.anime.effects.EffectRepository
import ixvelio.app.remove.screen.skywizard.SkyWizardViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import core.Navigator
import ixvelio.app.remove.ads.admob.OpenAdsManager
import ixvelio.app.remove.screen.picker.ImagePickerViewModel
import ixvelio.app.remove.screen.video.picker.VideoPickerViewModel
import passporthome.PassportHomeViewModel
import passportremovebg.NorviTraRemoveBackgroundViewModel
import norvitra.PassportEditorViewModel
import passport.PassportEditorState
import paywall.PaywallViewModel
import retouch.RetouchApi
import retouch.RetouchViewModel
import restoration.RestorationViewModel
import restyle.RestyleViewModel
import removebg.editor.RemoveBackgroundViewModel
import ixvelio.app.remove.screen.removebg.crop.CropViewModel
import quarovik.QuaroVikViewModel
import ui.video.EnhanceVideoViewModel
import editbackgrounddata.EditBackgroundRepository
import ixvelio.app.remove.screen.removebg.editbackground.EditBackgroundViewModel
import rewards.RewardedAdManager
import ixvelio.app.remove.snapbg.screen.editor.main.SnapBgEditorViewModel
import app.weldabex.TemplateViewModel
import ixvelio.app.remove.snapbg.screen.backgroundgeneration.BackgroundGenerationViewModel
import ixvelio.app.remove.snapbg.screen.home.list.HomeListViewModel
import ui.templatecategory.TemplateCategoryViewModel
import templates.TemplateRepository
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.InsertLayerStockViewModel
import jt.StockRepository
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicCategoryViewModel
import insert.InsertLayerViewModel
import app.collection.CollectionViewModel

/**
 * The shared services and the base view model, moved here from the modules in AppModules.kt so
 * that they are built and started before the screens that AppModules names.
 */
val coreModule = module {
    // One instance serves every view model that takes an ImageRepository, so a process bitmap set
    // or cleared through one of them (PremiumViewModel.resetImage sets it to null) is the bitmap
    // every other holder sees.
    single { ImageRepository(androidContext()) }
    single { SubscriptionRepository(androidContext()) }
    single { BackgroundDataSource(get()) }
    single { AiImageService(get(), get()) }
    single { MaskComposer(androidApplication(), get(), get()) }
    // This is a factory, so every get() builds a fresh SelectionStore and no two holders share
    // one.
    factory { SelectionStore() }
    // The arguments match PremiumViewModel's constructor in order: ImageRepository,
    // SubscriptionRepository, Context and BackgroundDataSource. Building it starts collecting the
    // premium flag and the save counter, and launches a premium check with the store.
    viewModel { PremiumViewModel(get(), get(), androidContext(), get()) }
    viewModel { PaywallViewModel(get(), get(), androidContext(), get()) }
    viewModel { TierViewModel() }
    viewModel { RemoveWireTextViewModel(get(), get(), get(), androidContext(), get(), get()) }
    viewModel { RemoveObjectViewModel(get(), get(), androidContext(), get(), get(), get(), get(), get()) }
    // This is a single, so every holder of SuperEraseArguments shares the same instance.
    single { SuperEraseArguments() }
    // The index is not resolved by Koin. The caller must pass it as a parameter when requesting
    // this view model, and a request without it fails.
    viewModel { (index: Int) -> ComparisonViewModel(get(), get(), index) }
    // This is declared as a factory rather than a viewModel, so each request builds a new instance
    // and Koin keeps none of them.
    factory { SuperEraseResultViewModel(get(), get(), androidContext(), get(), get()) }
    single { RewardedAdManager() }
    single { AdManager() }
    // settings
    viewModel { SettingSubscriptionState(get(), get(), androidContext(), get()) }
    single { ConsentManager() }
    single { NotificationHelper(androidContext()) }
    single { NotificationChannelManager(androidContext()) }
    single { IxveLioFirebaseMessagingService() }
    // enhance
    single { MaskRepository(get()) }
    viewModel { EnhanceViewModel(get(), get(), androidContext(), get(), get()) }
    viewModel { RestorationViewModel(get(), get(), androidContext(), get(), get()) }
    viewModel { RestyleViewModel(get(), get(), androidContext(), get(), get()) }
    // removebg
    single { BackgroundRemovalRepository(get()) }
    viewModel { RemoveBackgroundViewModel(get(), get(), get(), androidContext(), get()) }
    viewModel { CropViewModel(get()) }
    // anime
    single { EffectRepository(androidContext(), get()) }
    viewModel { AnimeEffectsViewModel(get(), get(), androidContext(), get(), get()) }
    viewModel { QuaroVikViewModel(get(), get(), androidContext(), get(), get()) }
    // sky
    viewModel { SkyWizardViewModel(get(), get(), androidContext(), get()) }
    // video
    single { TaskDatabase.build(androidContext()) }
    single { RemoveService(get()) }
    // The explicit type argument tells Koin to resolve the database, whose taskDao() is then
    // passed, rather than to look for a DAO definition.
    single { VideoRepository(get<TaskDatabase>().taskDao()) }
    viewModel { EnhanceVideoViewModel(androidContext(), get(), get(), get(), get()) }
    // editbg
    single { EditBackgroundRepository(get(), get()) }
    viewModel { EditBackgroundViewModel(get(), get(), androidContext(), get(), get()) }
    // photoeditor
    viewModel { ProfilePhotoViewModel(get(), get(), androidContext(), get()) }
    // snapbg editor
    viewModel { SnapBgEditorViewModel(get(), get()) }
    viewModel { GraphicCategoryViewModel(get(), get(), androidContext(), get()) }
    single { StockRepository(get()) }
    viewModel { InsertLayerStockViewModel(get(), get(), get(), androidContext(), get()) }
    viewModel { InsertLayerViewModel() }
    viewModel { CollectionViewModel(get(), get(), androidContext(), get()) }
    // snapbg home
    single { TemplateRepository(get()) }
    viewModel { TemplateViewModel(get(), get(), get(), androidContext(), get()) }
    viewModel { HomeListViewModel(get(), get(), get(), androidContext(), get()) }
    viewModel { TemplateCategoryViewModel(get(), get(), get(), androidContext(), get()) }
    viewModel { BackgroundGenerationViewModel(get(), get(), androidContext(), get()) }
    // passport
    viewModel { PassportHomeViewModel(get(), get(), androidContext(), get()) }
    viewModel { NorviTraRemoveBackgroundViewModel(get(), get(), androidContext(), get(), get()) }
    viewModel { PassportEditorViewModel(get(), get(), androidContext(), get()) }
    viewModel { PassportEditorState(get(), get(), androidContext(), get()) }
    single { RetouchApi(get(), get()) }
    viewModel { RetouchViewModel(get(), get()) }
    // video screens
    viewModel { videoenhance.VideoEnhancerViewModel(get(), get(), androidContext(), get(), get(), get<TaskDatabase>().taskDao()) }
    viewModel { videoenhance.EditorViewModel(get(), get(), androidContext(), get(), get(), get<TaskDatabase>().taskDao()) }
    // photoeditor 2
    viewModel { FilterViewModel(androidContext()) }
    viewModel { app.editor.callbacks.EditorViewModel(get(), get(), androidContext(), get()) }
    // enhance faces
    viewModel { FaceMaskViewModel(androidContext()) }
    // preview
    factory { app.editor.EditorHistory() }
    viewModel { app.editor.EditorViewModel(get(), get(), get(), androidContext(), get(), get()) }
    // picker
    single { Navigator(androidContext()) }
    viewModel { ImagePickerViewModel(androidContext(), get(), get(), get(), get()) }
    single { OpenAdsManager() }
    viewModel { VideoPickerViewModel(get(), get(), get(), androidContext(), get()) }
    // home
    viewModel { home.HomeViewModel(get()) }
    // onboarding
    viewModel { onboarding.OnboardingViewModel() }
}
