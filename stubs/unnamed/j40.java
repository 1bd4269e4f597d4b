// Stands in for kotlinx.coroutines' Deferred: a value to await, completed once.
package unnamed;

public final class j40 {
    private static final Object NONE = new Object();
    private Object value = NONE;
    private az waiter;

    public Object D(az continuation) {
        synchronized (this) {
            if (value == NONE) {
                waiter = continuation;
                return yz.COROUTINE_SUSPENDED;
            }
        }
        return value;
    }

    public void complete(Object result) {
        az resumed;
        synchronized (this) {
            value = result;
            resumed = waiter;
        }
        if (resumed != null) resumed.resumeWith(result);
    }
}
