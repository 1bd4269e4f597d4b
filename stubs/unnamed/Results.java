// Stands in for Kotlin's Result failure and throwOnFailure.
package unnamed;

public final class Results {
    /** The outcome of a call that threw, as a continuation receives it. */
    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static void throwOnFailure(Object result) {
        if (result instanceof Failure) Results.<RuntimeException>sneaky(((Failure) result).exception);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
