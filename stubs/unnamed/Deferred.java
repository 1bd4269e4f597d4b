// Stands in for kotlinx.coroutines' Deferred: a value to await, completed once.
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class Deferred {
    private static final Object NONE = new Object();
    private Object value = NONE;
    private Continuation waiter;

    public Object await(Continuation continuation) {
        synchronized (this) {
            if (value == NONE) {
                waiter = continuation;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        return value;
    }

    /**
     * Each call replaces the value and resumes again; kotlinx ignores calls after the first.
     */
    public void complete(Object result) {
        Continuation resumed;
        synchronized (this) {
            value = result;
            resumed = waiter;
        }
        if (resumed != null) resumed.resumeWith(result);
    }
}
