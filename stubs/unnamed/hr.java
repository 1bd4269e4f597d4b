// Stands in for kotlinx.coroutines' CancellableContinuationImpl, as suspendCancellableCoroutine builds it.
package unnamed;

public final class hr implements az {
    private static final Object NONE = new Object();
    public final az delegate;
    public Object handler;
    private Object result = NONE;
    private boolean suspended;

    public hr(int resumeMode, az delegate) {
        this.delegate = delegate;
    }

    public void s() {
    }

    public void u(Object handler) {
        this.handler = handler;
    }

    /** The value when already resumed (a failure is thrown), else marks the caller suspended. */
    public Object r() {
        synchronized (this) {
            if (result == NONE) {
                suspended = true;
                return yz.COROUTINE_SUSPENDED;
            }
        }
        aa1.U(result);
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
