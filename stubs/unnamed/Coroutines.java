// Stands in for kotlinx.coroutines' launch: runs the block on the context's dispatcher, or the scope's.
package unnamed;

import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function2;

public final class Coroutines {
    /** A failure the block did not catch is rethrown on its thread, as an uncaught exception. */
    public static void launch(Executor scope, Executor context, Object start, Function2<Object, Object, Object> block, int mask) {
        (context != null ? context : scope).execute(() -> block.invoke(scope, (Continuation) Results::throwOnFailure));
    }
}
