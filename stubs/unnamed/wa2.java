// Stands in for Kotlin's SuspendLambda: a resumable state machine that reports to its completion.
package unnamed;

public abstract class wa2 implements az {
    public final int arity;
    public final az completion;

    public wa2(int arity, az completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Object p(Object result);

    public az m(az completion, Object value) {
        throw new UnsupportedOperationException("create is not overridden");
    }

    @Override
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = p(result);
            if (outcome == yz.COROUTINE_SUSPENDED) return;
        } catch (Throwable t) {
            outcome = new aa1.Failure(t);
        }
        if (completion != null) completion.resumeWith(outcome);
    }
}
