// Stands in for kotlinx.coroutines' CancellableContinuationImpl, as suspendCancellableCoroutine builds it.
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class CancellableContinuationImpl implements Continuation {
    private static final Object NONE = new Object();
    public final Continuation delegate;
    public Object handler;
    private Object result = NONE;
    private boolean suspended;

    public CancellableContinuationImpl(int resumeMode, Continuation delegate) {
        this.delegate = delegate;
    }

    /**
     * Does nothing here, and the stored handler is never invoked, unlike kotlinx, where
     * cancellation runs it.
     */
    public void initCancellability() {
    }

    public void invokeOnCancellation(Object handler) {
        this.handler = handler;
    }

    /** The value when already resumed (a failure is thrown), else marks the caller suspended. */
    public Object getResult() {
        synchronized (this) {
            if (result == NONE) {
                suspended = true;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        Results.throwOnFailure(result);
        return result;
    }

    @Override
    public void resumeWith(Object value) {
        synchronized (this) {
            result = value;
            if (!suspended) return;
        }
        delegate.resumeWith(value);
    }
}
