package app.editor3;

import android.content.Context;

import app.remover.OnDeviceRemover;

import com.facebook.internal.x_2;

import mk.z_2;

import qk.f_2;

import qn.d0_2;

import rk.a_2;

import sk.i_2;

import zk.n_2;

public final class RemoveWireViewModelInit extends i_2 implements n_2 {
    public final RemoveWireTextViewModel viewModel;
    public final Context $context;

    public RemoveWireViewModelInit(RemoveWireTextViewModel viewModel, Context context, f_2 completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.$context = context;
    }

    @Override
    public final f_2 create(Object obj, f_2 completion) {
        return new RemoveWireViewModelInit(this.viewModel, this.$context, completion);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The incoming argument is dropped; create ignores it.
        RemoveWireViewModelInit init = (RemoveWireViewModelInit) create((d0_2) obj, (f_2) continuation);
        z_2 unit = z_2.a;
        init.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 suspended = a_2.COROUTINE_SUSPENDED;
        x_2.D0(obj);
        // Built inside this block, not in the view model constructor, so viewModel.remover stays
        // null until the block has run. Callers must allow for that.
        OnDeviceRemover remover = new OnDeviceRemover(this.$context);
        RemoveWireTextViewModel viewModel = this.viewModel;
        viewModel.remover = remover;

        return z_2.a;
    }
}
