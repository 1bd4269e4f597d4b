// Stands in for Kotlin's addAll helper, taking (from, into).
package unnamed;

import java.util.Collection;

public final class dv {
    public static <T> void W(Iterable<? extends T> from, Collection<? super T> into) {
        for (T item : from) into.add(item);
    }
}
