// Stands in for DataStore's store: a small file-backed store of one text value, with a version counter.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class u20 {
    /** The coordinator's version: how many times the stored value was written. */
    public static final class Counter {
        public final AtomicInteger version = new AtomicInteger();

        public Object a() {
            return version.get();
        }
    }

    public final File file;
    public final Object defaultValue;
    public final Counter counter = new Counter();

    public u20(File file, Object defaultValue) {
        this.file = file;
        this.defaultValue = defaultValue;
    }

    public Counter f() {
        return counter;
    }

    /** Reads the stored value, or the default when nothing was written yet. */
    public Object h(Continuation continuation) {
        try {
            return file.exists() ? Files.readString(file.toPath()) : defaultValue;
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable store " + file, e);
        }
    }

    /** Reads the value as a state at the current version; a read under the lock is the same read here. */
    public static Object e(u20 store, boolean locked, Continuation continuation) {
        Object value = store.h(continuation);
        return new j10(value, value == null ? 0 : value.hashCode(), store.counter.version.get());
    }
}
