package io.oblatec.internal.usecase;

import io.oblatec.internal.result.Result;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * A suspend use case that takes no parameters.
 *
 * @param <V> Success type.
 * @param <E> Error type.
 */
public abstract class SuspendAction<V, E extends Throwable> extends ResultParamUseCase<V, E, Unit> {
    /**
     *
     * @param dispatcher dispatcher passed to the base use case.
     */
    public SuspendAction(CoroutineDispatcher dispatcher) {
        super(dispatcher);
    }

    /**
     *
     * @return The result of the operation.
     */
    public abstract Object runSuspend(Continuation<? super Result<? extends V, ? extends E>> continuation);

    /**
     * Final, so subclasses implement only runSuspend; the Unit parameter carries nothing and is
     * ignored.
     */
    @Override
    public final Object execute(Unit unit, Continuation<? super Result<? extends V, ? extends E>> continuation) {
        return this.runSuspend(continuation);
    }

    /**
     * Lets callers start the action with no argument by passing Unit.INSTANCE to the parameterized
     * invoke.
     */
    public final Object invoke(Continuation<? super Result<? extends V, ? extends E>> continuation) {
        return this.invoke(Unit.INSTANCE, continuation);
    }
}
