/*
 * A two-argument suspend lambda that takes an Int discount and shows it on the settings screen's
 * unlock-pro banner. invoke builds a fresh copy through create, which stores the number in
 * discount, then runs invokeSuspend on that copy at once. invokeSuspend never suspends and writes
 * the value through the activity's binding.
 */
package app.setting;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import ixvelio.app.remove.customview.UnlockProBannerView;
import ixvelio.app.remove.screen.setting.SettingActivity;

import app.binding.SettingBinding;

public final class DiscountBannerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int discount;
    public final SettingActivity activity;

    public DiscountBannerCoroutine(SettingActivity settingActivity, Continuation completion) {
        super(2, completion);
        this.activity = settingActivity;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        DiscountBannerCoroutine coroutine = new DiscountBannerCoroutine(this.activity, completion);
        // Each value gets its own instance, so discount is never shared between runs.
        coroutine.discount = ((Number) obj).intValue();
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is unboxed with intValue and reboxed, so any Number is accepted and
        // truncated; for example, 15.7 becomes 15.
        DiscountBannerCoroutine coroutine = (DiscountBannerCoroutine) create(Integer.valueOf(((Number) obj).intValue()), (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value is a failure result, before the view is touched.
        ResultKt.throwOnFailure(obj);
        int i = this.discount;
        SettingBinding binding = this.activity.binding;
        // If binding is unset, this throws UninitializedPropertyAccessException.
        if (binding != null) {
            ((UnlockProBannerView) binding.unlockProBanner).setDiscount(i);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
