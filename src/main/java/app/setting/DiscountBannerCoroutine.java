package app.setting;

import cj.h0_2;

import com.facebook.internal.x_2;

import mk.z_2;

import qk.f_2;

import rk.a_2;

import sk.i_2;

import ixvelio.app.remove.customview.UnlockProBannerView;
import ixvelio.app.remove.screen.setting.SettingActivity;

import zk.n_2;

import app.binding.SettingBinding;

/**
 * Receives a discount value and shows it on the unlock-pro banner.
 */
public final class DiscountBannerCoroutine extends i_2 implements n_2 {
    public int discount;
    public final SettingActivity activity;

    public DiscountBannerCoroutine(SettingActivity settingActivity, f_2 completion) {
        super(2, completion);
        this.activity = settingActivity;
    }

    /**
     * The incoming value must be a Number. Only its int part is kept as the discount.
     */
    @Override
    public final f_2 create(Object obj, f_2 completion) {
        DiscountBannerCoroutine coroutine = new DiscountBannerCoroutine(this.activity, completion);
        coroutine.discount = ((Number) obj).intValue();
        return coroutine;
    }

    /**
     * Runs the body at once on a fresh instance and always returns Unit. invokeSuspend never
     * suspends.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        DiscountBannerCoroutine coroutine = (DiscountBannerCoroutine) create(Integer.valueOf(((Number) obj).intValue()), (f_2) obj2);
        z_2 unit = z_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        x_2.D0(obj);
        int i = this.discount;
        SettingBinding binding = this.activity.binding;
        // If binding is unset, h0_2.X is called and then throw null raises a NullPointerException.
        if (binding != null) {
            ((UnlockProBannerView) binding.unlockProBanner).setDiscount(i);
            return z_2.a;
        }
        h0_2.X("binding");
        throw null;
    }
}
