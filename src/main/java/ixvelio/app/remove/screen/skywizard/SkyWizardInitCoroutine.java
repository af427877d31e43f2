package ixvelio.app.remove.screen.skywizard;

import continuation.Continuation;
import coroutine.SuspendLambda;
import function.ComposeContent;
import app.remove.core.ImageRepository;
import lang.Unit;
import scope.CoroutineScope;

/**
 * Coroutine body taking a scope and a continuation; the 2 passed to super is that arity.
 */
public final class SkyWizardInitCoroutine extends SuspendLambda implements ComposeContent {
    public final SkyWizardViewModel viewModel;

    public SkyWizardInitCoroutine(SkyWizardViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SkyWizardInitCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SkyWizardInitCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.facebook.internal.x_2.D0(result);
        return ImageRepository.loadDefaults();
    }
}
