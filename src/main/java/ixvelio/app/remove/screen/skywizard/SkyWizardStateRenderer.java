/*
 * Coroutine lambda that renders one SkyWizardUiModel snapshot onto SkyWizardActivity's views;
 * create stores the model and invoke runs invokeSuspend at once. It pushes the edit and mask
 * bitmaps into the editor view and starts a Coil load for the selected sky only when its path
 * changed. It rebuilds the category tabs and background selector, syncs both sliders and their
 * labels, and sets the save and done buttons. It then shows or hides progress, handles the
 * one-shot save popup by clearing its flag in the view model's state flow, toggles the retry and
 * block views and passes on any export URI. It reads activity.binding throughout and throws if
 * binding has not been assigned.
 */
package ixvelio.app.remove.screen.skywizard;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;
import app.listener.TabSelectionHandler;

import java.util.Iterator;
import java.util.List;

import coil.Coil;
import coil.request.Disposable;
import coil.request.ImageRequest;
import extensions.BooleanExtKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.binding.MainEditorBinding;
import io.DialogUtils;
import prefs.PremiumStatus;
import progress.ProgressLoading;
import quota.DailyLimitKt;
import widgets.SaveButtonState;
import screens.SaveScreenLauncher;

import ixvelio.app.remove.customview.EditorBottomBar;
import ixvelio.app.remove.customview.SaveButton;
import ixvelio.app.remove.screen.removebg.editbackground.BackgroundCategory;

public final class SkyWizardStateRenderer extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final SkyWizardActivity activity;

    public SkyWizardStateRenderer(SkyWizardActivity skyWizardActivity, Continuation continuation) {
        super(2, continuation);
        this.activity = skyWizardActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SkyWizardStateRenderer skyWizardStateRenderer = new SkyWizardStateRenderer(this.activity, continuation);
        skyWizardStateRenderer.state = obj;
        return skyWizardStateRenderer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SkyWizardStateRenderer) create((SkyWizardUiModel) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        SkyWizardUiModel skyWizardUiModel = (SkyWizardUiModel) this.state;
        int i = SkyWizardActivity.initMarker;
        final SkyWizardActivity skyWizardActivity = this.activity;
        skyWizardActivity.getClass();
        Bitmap bitmap = skyWizardUiModel.editBitmap;
        Unit progressShown = null;
        // A null bitmap leaves whatever the editor view already shows; it never clears the image.
        if (bitmap != null) {
            MainEditorBinding mainEditorBinding = skyWizardActivity.binding;
            // binding is a late-initialized property: each read in this method repeats this check
            // and, through throwUninitializedProperty, throws UninitializedPropertyAccessException
            // if the activity has not set it.
            if (mainEditorBinding == null) {
                Intrinsics.throwUninitializedProperty("binding");
                throw null;
            }
            ((SkyWizardEditorView) mainEditorBinding.toolView).setInitialImageBitmap(bitmap);
        }
        Bitmap bitmap2 = skyWizardUiModel.maskBitmap;
        if (bitmap2 != null) {
            MainEditorBinding mainEditorBinding = skyWizardActivity.binding;
            if (mainEditorBinding == null) {
                Intrinsics.throwUninitializedProperty("binding");
                throw null;
            }
            ((SkyWizardEditorView) mainEditorBinding.toolView).setMaskBitmap(bitmap2);
        }
        MainEditorBinding mainEditorBinding2 = skyWizardActivity.binding;
        if (mainEditorBinding2 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        SkyWizardEditorView skyWizardEditorView = (SkyWizardEditorView) mainEditorBinding2.toolView;
        // Kind 1 becomes the load listener's onResult and kind 2 its onLoadingChanged, following
        // the SkyImageLoadListener constructor order used below.
        AdsResultHandler ComposeContent2 = new AdsResultHandler(skyWizardActivity, 1);
        AdsResultHandler ComposeContent3 = new AdsResultHandler(skyWizardActivity, 2);
        skyWizardEditorView.getClass();
        String str = skyWizardUiModel.selectedItemId;
        // A null or empty id clears the sky drawable directly, without a request.
        if (str == null || str.length() == 0) {
            ((SkyWizardImageView) skyWizardEditorView.views.skyImage).setImageDrawable(null);
        } else if (!Intrinsics.areEqual(skyWizardEditorView.imagePath, str)) {
            Context context = skyWizardEditorView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
            ImageRequest.Builder imageRequestBuilder = new ImageRequest.Builder(context);
            imageRequestBuilder.data(str);
            // A zero crossfade duration shows the new drawable without a fade.
            imageRequestBuilder.crossfade(0);
            imageRequestBuilder.target(new SkyImageLoadListener(skyWizardEditorView, ComposeContent3, ComposeContent2));
            ImageRequest request = imageRequestBuilder.build();
            Disposable gestureController = skyWizardEditorView.zoomController;
            // The previous request, if any, is disposed before the new one is enqueued, so only
            // the latest id's load is left running.
            if (gestureController != null) {
                gestureController.dispose();
            }
            Context context2 = skyWizardEditorView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            skyWizardEditorView.zoomController = Coil.imageLoader(context2).enqueue(request);
            // imagePath records the id when the request is enqueued, not when it succeeds, so a
            // failed load is not started again by rendering the same id.
            skyWizardEditorView.imagePath = str;
        }
        // skyAlpha drives both the sky image opacity and the sky slider below.
        float f = skyWizardUiModel.skyAlpha;
        List list = skyWizardUiModel.backgrounds;
        // With a null list the tab, selector and sky alpha updates are all skipped; an empty list
        // skips only the tabs and selector.
        if (list != null) {
            List list2 = list;
            if (!list2.isEmpty()) {
                MainEditorBinding mainEditorBinding3 = skyWizardActivity.binding;
                if (mainEditorBinding3 == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                // Tabs are rebuilt only when there are fewer tabs than categories: 0 tabs and 3
                // categories rebuild, while 3 tabs and 3 categories, or more tabs than categories,
                // keep the existing tabs.
                if (((TabLayout) mainEditorBinding3.drawerContainer).getTabCount() < list2.size()) {
                    MainEditorBinding mainEditorBinding4 = skyWizardActivity.binding;
                    if (mainEditorBinding4 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((TabLayout) mainEditorBinding4.drawerContainer).removeAllTabs();
                    MainEditorBinding mainEditorBinding5 = skyWizardActivity.binding;
                    if (mainEditorBinding5 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((TabLayout) mainEditorBinding5.drawerContainer).clearOnTabSelectedListeners();
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        BackgroundCategory category = (BackgroundCategory) it.next();
                        MainEditorBinding mainEditorBinding6 = skyWizardActivity.binding;
                        if (mainEditorBinding6 == null) {
                            Intrinsics.throwUninitializedProperty("binding");
                            throw null;
                        }
                        TabLayout.Tab tabEventJ = ((TabLayout) mainEditorBinding6.drawerContainer).newTab();
                        // Each category's title becomes its tab text in list order, so tab
                        // position i matches backgrounds index i.
                        tabEventJ.setText(category.title);
                        MainEditorBinding mainEditorBinding7 = skyWizardActivity.binding;
                        if (mainEditorBinding7 == null) {
                            Intrinsics.throwUninitializedProperty("binding");
                            throw null;
                        }
                        ((TabLayout) mainEditorBinding7.drawerContainer).addTab(tabEventJ);
                    }
                    MainEditorBinding mainEditorBinding8 = skyWizardActivity.binding;
                    if (mainEditorBinding8 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    ((TabLayout) mainEditorBinding8.drawerContainer).addOnTabSelectedListener(new TabSelectionHandler(skyWizardActivity, 8));
                }
                MainEditorBinding mainEditorBinding9 = skyWizardActivity.binding;
                if (mainEditorBinding9 == null) {
                    Intrinsics.throwUninitializedProperty("binding");
                    throw null;
                }
                // Selecting only on a mismatch avoids a redundant select call; getTabAt returns
                // null for an out-of-range index, which leaves the selection unchanged.
                if (((TabLayout) mainEditorBinding9.drawerContainer).getSelectedTabPosition() != skyWizardUiModel.selectedTabIndex) {
                    MainEditorBinding mainEditorBinding10 = skyWizardActivity.binding;
                    if (mainEditorBinding10 == null) {
                        Intrinsics.throwUninitializedProperty("binding");
                        throw null;
                    }
                    TabLayout.Tab tabEventI = ((TabLayout) mainEditorBinding10.drawerContainer).getTabAt(skyWizardUiModel.selectedTabIndex);
                    if (tabEventI != null) {
                        tabEventI.select();
                    }
                }
                // selectedTabIndex must lie within the category list, otherwise get throws
                // IndexOutOfBoundsException; the selector then receives that category's
                // backgrounds and the selected id, which may be null.
                List list3 = ((BackgroundCategory) list.get(skyWizardUiModel.selectedTabIndex)).backgrounds;
                SkyBackgroundSelectionController selectionController = skyWizardActivity.backgroundSelector;
                selectionController.setBackgrounds(list3);
                selectionController.setSelectedItemId(str);
            }
            MainEditorBinding mainEditorBinding11 = skyWizardActivity.binding;
            if (mainEditorBinding11 == null) {
                Intrinsics.throwUninitializedProperty("binding");
                throw null;
            }
            ((SkyWizardImageView) ((SkyWizardEditorView) mainEditorBinding11.toolView).views.skyImage).setAlpha(f / 100.0f);
        }
        MainEditorBinding mainEditorBinding12 = skyWizardActivity.binding;
        if (mainEditorBinding12 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        SkyWizardFilterAverageColorImageView skyWizardFilterAverageColorImageView = (SkyWizardFilterAverageColorImageView) ((SkyWizardEditorView) mainEditorBinding12.toolView).views.averageColorImage;
        float f2 = skyWizardUiModel.averageColorAlpha;
        // The fields are assigned directly, so invalidate is needed to redraw; an
        // averageColorAlpha of 40 becomes 0.4.
        skyWizardFilterAverageColorImageView.averageColor = skyWizardUiModel.averageColor;
        skyWizardFilterAverageColorImageView.colorAlpha = f2 / 100.0f;
        skyWizardFilterAverageColorImageView.invalidate();
        MainEditorBinding mainEditorBinding13 = skyWizardActivity.binding;
        if (mainEditorBinding13 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        ((Slider) mainEditorBinding13.sideView).setValue(f);
        MainEditorBinding mainEditorBinding14 = skyWizardActivity.binding;
        if (mainEditorBinding14 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        // The labels show the value truncated to an int, so 62.8 is shown as 62.
        mainEditorBinding14.captionText.setText(String.valueOf((int) f));
        MainEditorBinding mainEditorBinding15 = skyWizardActivity.binding;
        if (mainEditorBinding15 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        ((Slider) mainEditorBinding15.footerView).setValue(f2);
        MainEditorBinding mainEditorBinding16 = skyWizardActivity.binding;
        if (mainEditorBinding16 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        mainEditorBinding16.subtitleText.setText(String.valueOf((int) f2));
        String str2 = skyWizardUiModel.selectedItemId;
        // true when an id is selected, that is, non-null and non-empty; it gates the background
        // image control, the save state and the done button.
        boolean z = (str2 == null || str2.length() == 0) ^ true;
        MainEditorBinding mainEditorBinding17 = skyWizardActivity.binding;
        if (mainEditorBinding17 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        mainEditorBinding17.backgroundImage.setEnabled(z);
        // The daily limit takes priority: LIMIT if it is reached for sky_wizard, otherwise ENABLE
        // with a selection and DISABLE without one.
        SaveButtonState saveButtonState = DailyLimitKt.isDailyLimitReached(skyWizardActivity.getViewModel(), "sky_wizard") ? SaveButtonState.LIMIT : z ? SaveButtonState.ENABLE : SaveButtonState.DISABLE;
        MainEditorBinding mainEditorBinding18 = skyWizardActivity.binding;
        if (mainEditorBinding18 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        ((SaveButton) mainEditorBinding18.panelContainer).setState(saveButtonState);
        MainEditorBinding mainEditorBinding19 = skyWizardActivity.binding;
        if (mainEditorBinding19 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        ((SaveButton) mainEditorBinding19.panelContainer).setCounter(skyWizardUiModel.availableSaveCount);
        MainEditorBinding mainEditorBinding20 = skyWizardActivity.binding;
        if (mainEditorBinding20 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        ((EditorBottomBar) mainEditorBinding20.sliderView).setButtonDoneEnabled(z);
        Unit unit = Unit.INSTANCE;
        // A non-null progressLoading means loading; a null one leads to hideLoading further down.
        ProgressLoading progressLoading = skyWizardUiModel.progressLoading;
        if (progressLoading != null) {
            Integer number = progressLoading.messageRes;
            // messageRes is unboxed, so it must be non-null; 0 stands for no message and ends up
            // as an empty string.
            if (number.intValue() == 0) {
                number = null;
            }
            String string = number != null ? skyWizardActivity.getString(number.intValue()) : null;
            Fragment fragmentB0 = skyWizardActivity.fragment;
            // The loading view is shown only when isTrue does not confirm that fragment exists and
            // is added; otherwise nothing is shown for this render.
            if (!BooleanExtKt.isTrue(fragmentB0 != null ? Boolean.valueOf(fragmentB0.isAdded()) : null)) {
                if (string == null) {
                    string = "";
                }
                skyWizardActivity.showLoading(string);
            }
            // Set whenever progressLoading is non-null, even if showLoading was skipped, so
            // hideLoading below runs only for models without progress.
            progressShown = unit;
        }
        if (progressShown == null) {
            skyWizardActivity.hideLoading();
        }
        // One popup event opens the save screen, clears the flag, adds one to
        // SAVED_SKY_WIZARD_IMAGE_COUNT and, without premium, adds one to the PremiumStatus count.
        if (skyWizardUiModel.shouldShowSaveImagePopup) {
            SaveScreenLauncher.openSaveScreen(skyWizardActivity, skyWizardUiModel.saveImageResult, "", "");
            MutableStateFlow<SkyWizardUiModel> stateStore = skyWizardActivity.getViewModel().state;
            // resets shouldShowSaveImagePopup so the popup is shown only once
            while (true) {
                SkyWizardUiModel value = stateStore.getValue();
                // Mask 15359 sets every field bit except 1024, the shouldShowSaveImagePopup bit,
                // so that flag takes the false passed here and all other fields are kept.
                SkyWizardUiModel updated = SkyWizardUiModel.copy(value, null, null, null, 0, null, 0.0f, 0.0f, null, null, null, false, false, null, null, 15359);
                // A failed compareAndSet means the state changed after getValue; the loop retries
                // against the newer value.
                if (stateStore.compareAndSet(value, updated)) {
                    break;
                }
            }
            // Read, add one, write back: a stored count of 4 becomes 5. The value comes before the
            // key in putInt's arguments.
            PremiumStatus.putInt(DialogUtils.preferences(), PremiumStatus.getInt(DialogUtils.preferences(), "SAVED_SKY_WIZARD_IMAGE_COUNT") + 1, "SAVED_SKY_WIZARD_IMAGE_COUNT");
            // Only when isTrue does not confirm hasPremium is the shared PremiumStatus count
            // raised.
            if (!BooleanExtKt.isTrue(skyWizardActivity.hasPremium)) {
                PremiumStatus.setCount(PremiumStatus.getCount() + 1);
            }
        }
        skyWizardActivity.afterStateRendered();
        boolean z2 = progressLoading != null;
        MainEditorBinding mainEditorBinding21 = skyWizardActivity.binding;
        if (mainEditorBinding21 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        View view = mainEditorBinding21.titleText;
        Intrinsics.checkNotNullExpressionValue(view, "btnRetry");
        boolean z3 = skyWizardUiModel.hasError;
        // 0 is View.VISIBLE and 8 is View.GONE; the retry button shows only while hasError is set.
        view.setVisibility(z3 ? 0 : 8);
        MainEditorBinding mainEditorBinding22 = skyWizardActivity.binding;
        if (mainEditorBinding22 == null) {
            Intrinsics.throwUninitializedProperty("binding");
            throw null;
        }
        View view2 = mainEditorBinding22.bottomBarView;
        Intrinsics.checkNotNullExpressionValue(view2, "blockView");
        // the block view stays visible while loading or after an error
        view2.setVisibility((z2 || z3) ? 0 : 8);
        // A non-null exportUri is passed to handleExportUri on every render that carries it; this
        // method does not reset it.
        Uri uri = skyWizardUiModel.exportUri;
        if (uri != null) {
            skyWizardActivity.handleExportUri(uri, "sky_wizard");
        }
        return Unit.INSTANCE;
    }
}
