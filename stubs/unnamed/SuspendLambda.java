// Stands in for Kotlin's SuspendLambda: a resumable state machine that reports to its completion.
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class SuspendLambda implements Continuation {
    public final int arity;
    public final Continuation completion;

    public SuspendLambda(int arity, Continuation completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    public Continuation create(Continuation completion, Object value) {
        throw new UnsupportedOperationException("create is not overridden");
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return;
        } catch (Throwable t) {
            outcome = new Results.Failure(t);
        }
        // Unlike Kotlin, which unwinds nested completions in a loop and requires a completion,
        // this stub recurses and skips a null completion.
        if (completion != null) completion.resumeWith(outcome);
    }
}
