/*
 * Compiled form of a Kotlin suspend lambda that takes one argument besides its continuation;
 * running it returns ImageRepository.loadDefaults() without suspending.
 */
package ixvelio.app.remove.screen.skywizard;

import app.remove.core.ImageRepository;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SkyWizardInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SkyWizardViewModel viewModel;

    public SkyWizardInitCoroutine(SkyWizardViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance bound to the same view model, since a suspend lambda's
        // run state cannot be shared between runs.
        return new SkyWizardInitCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SkyWizardInitCoroutine) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, before doing any work.
        ResultKt.throwOnFailure(result);
        return ImageRepository.loadDefaults();
    }
}
