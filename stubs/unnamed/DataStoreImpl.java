// Stands in for DataStore's store: a small file-backed store of one text value, with a version counter.
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class DataStoreImpl {
    /** The inter-process coordinator; its version counts how many times the stored value was written. */
    public static final class Coordinator {
        public final AtomicInteger version = new AtomicInteger();

        public Object getVersion() {
            return version.get();
        }
    }

    public final File file;
    public final Object defaultValue;
    private final Coordinator coordinator = new Coordinator();

    public DataStoreImpl(File file, Object defaultValue) {
        this.file = file;
        this.defaultValue = defaultValue;
    }

    public Coordinator getCoordinator() {
        return coordinator;
    }

    /** Reads the stored value, or the default when nothing was written yet. */
    public Object readDataFromFileOrDefault(Continuation continuation) {
        try {
            return file.exists() ? Files.readString(file.toPath()) : defaultValue;
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable store " + file, e);
        }
    }

    /** Reads the value as a state at the current version; a read under the lock is the same read here. */
    public static Object readDataOrHandleCorruption(DataStoreImpl store, boolean hasWriteFileLock, Continuation continuation) {
        Object value = store.readDataFromFileOrDefault(continuation);
        return new Data(value, value == null ? 0 : value.hashCode(), store.coordinator.version.get());
    }
}
