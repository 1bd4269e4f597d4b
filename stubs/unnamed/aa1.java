// Stands in for Kotlin's Result failure and throwOnFailure, plus camera-pipe's log-tag check.
package unnamed;

public final class aa1 {
    /** The outcome of a call that threw, as a continuation receives it. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static void U(Object result) {
        if (result instanceof Failure) aa1.<RuntimeException>sneaky(((Failure) result).exception);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneaky(Throwable t) throws T {
        throw (T) t;
    }

    public static boolean C(String tag) {
        return false;
    }
}
