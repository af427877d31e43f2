/*
 * Suspend lambda that receives a SaveCounter, stores it on the view model, and rebuilds
 * settingsState as a LimitState of remaining uses per tool. For non-premium users, each remaining
 * count is the tool's daily limit from getDailyLimitConfig minus that tool's count in the counter.
 * The state is written with a compare-and-set loop, so a concurrent change to settingsState makes
 * it compute the state again.
 */
package app.editor2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import limit.LimitState;

import prefs.PremiumStatus;

import ixvelio.app.remove.data.SaveCounter;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SaveCounterUpdateLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the SaveCounter. invoke casts its argument to SaveCounter before create stores it
     * here.
     */
    public Object counter;
    public final PremiumViewModel viewModel;

    public SaveCounterUpdateLambda(PremiumViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SaveCounterUpdateLambda func = new SaveCounterUpdateLambda(this.viewModel, continuation);
        func.counter = obj;
        return func;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A value that is not a SaveCounter fails with ClassCastException before any state is
        // touched.
        SaveCounterUpdateLambda func = (SaveCounterUpdateLambda) create((SaveCounter) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        func.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SaveCounter counter = (SaveCounter) this.counter;
        PremiumViewModel viewModel = this.viewModel;
        // Stored before the state is rebuilt, so the view model already holds the new counter
        // while the loop runs.
        viewModel.saveCounter = counter;
        MutableStateFlow settingsState;
        Object value;
        LimitState current;
        // Recompute the remaining limits until the state flow accepts the update
        do {
            // Read again on each pass. The old value is only compared by compareAndSet and is
            // never used to build the new state.
            settingsState = viewModel.settingsState;
            value = settingsState.getValue();
            // Premium users get a fixed LimitState() (no limits) that ignores both counter and config.
            if (PremiumStatus.isPremium()) {
                current = new LimitState();
            } else {
                // Each limit comes from a fresh getDailyLimitConfig call on every pass.
                Number removeObject = viewModel.getDailyLimitConfig().getRemoveObject();
                Integer editorPreviewCount = null;
                // A null limit leaves the remaining count null rather than zero. Nothing is
                // clamped: a limit of 3 with 1 used gives 2, while a limit of 3 with 5 used gives
                // -2.
                Integer removeObjectCount = removeObject != null
                        ? Integer.valueOf(removeObject.intValue() - counter.getRemoveObject()) : null;
                Number enhanceImage = viewModel.getDailyLimitConfig().getEnhanceImage();
                Integer enhanceImageCount = enhanceImage != null
                        ? Integer.valueOf(enhanceImage.intValue() - counter.getEnhanceImage()) : null;
                Number restyle = viewModel.getDailyLimitConfig().getRestyle();
                Integer restyleCount = restyle != null
                        ? Integer.valueOf(restyle.intValue() - counter.getRestyle()) : null;
                Number anime = viewModel.getDailyLimitConfig().getAnime();
                Integer animeCount = anime != null ? Integer.valueOf(anime.intValue() - counter.getAnime()) : null;
                Number removeBackground = viewModel.getDailyLimitConfig().getRemoveBackground();
                Integer removeBackgroundCount = removeBackground != null
                        ? Integer.valueOf(removeBackground.intValue() - counter.getRemoveBackground()) : null;
                Number skyWizard = viewModel.getDailyLimitConfig().getSkyWizard();
                Integer skyWizardCount = skyWizard != null
                        ? Integer.valueOf(skyWizard.intValue() - counter.getSkyWizard()) : null;
                Number restoration = viewModel.getDailyLimitConfig().getRestoration();
                Integer restorationCount = restoration != null
                        ? Integer.valueOf(restoration.intValue() - counter.getRestoration()) : null;
                Number norviTra = viewModel.getDailyLimitConfig().getNorviTra();
                Integer norviTraCount = norviTra != null
                        ? Integer.valueOf(norviTra.intValue() - counter.getNorviTra()) : null;
                Number editor = viewModel.getDailyLimitConfig().getEditor();
                Integer editorCount = editor != null ? Integer.valueOf(editor.intValue() - counter.getEditor()) : null;
                Number snapBg = viewModel.getDailyLimitConfig().getSnapBg();
                // Fallback of 0 for a null editor-preview count. It is read only when an
                // editor-preview limit exists.
                int usedEditorPreview = 0;
                Integer snapBgCount;
                if (snapBg != null) {
                    int snapBgLimit = snapBg.intValue();
                    Integer usedSnapBg = counter.getSnapBg();
                    // For snap background, video enhance and editor preview, the counter may hold
                    // null, which counts as nothing used. For example, a limit of 4 with a null
                    // count gives 4.
                    snapBgCount = snapBgLimit - (usedSnapBg != null ? usedSnapBg.intValue() : 0);
                } else {
                    snapBgCount = null;
                }
                Number enhanceVideo = viewModel.getDailyLimitConfig().getEnhanceVideo();
                Integer enhanceVideoCount;
                if (enhanceVideo != null) {
                    int enhanceVideoLimit = enhanceVideo.intValue();
                    Integer usedEnhanceVideo = counter.getEnhanceVideo();
                    enhanceVideoCount = enhanceVideoLimit - (usedEnhanceVideo != null ? usedEnhanceVideo.intValue() : 0);
                } else {
                    enhanceVideoCount = null;
                }
                Number editorPreview = viewModel.getDailyLimitConfig().getEditorPreview();
                // This count starts as null before the branch, so it stays null when the config
                // has no editor-preview limit.
                if (editorPreview != null) {
                    int editorPreviewLimit = editorPreview.intValue();
                    Integer savedEditorPreview = counter.getEditorPreview();
                    if (savedEditorPreview != null) {
                        // A stored count replaces the 0 fallback. For example, a limit of 5 with 2
                        // stored gives 3.
                        usedEditorPreview = savedEditorPreview;
                    }
                    editorPreviewCount = editorPreviewLimit - usedEditorPreview;
                }
                // The twelve remaining counts are passed by position in this order, so swapping
                // two arguments would give one tool's count to another.
                current = new LimitState(removeObjectCount, enhanceImageCount, restyleCount, animeCount,
                        removeBackgroundCount, skyWizardCount, restorationCount, norviTraCount, editorCount,
                        snapBgCount, enhanceVideoCount, editorPreviewCount);
            }
        } while (!settingsState.compareAndSet(value, current));
        return Unit.INSTANCE;
    }
}
