// Stands in for Dagger's static providers of the room's serializer, policy and session, and its null check.
package unnamed;

import java.util.List;
import java.util.Objects;

public final class StaticSources {
    public static final Source SERIALIZER = SerializerConfig::new;
    public static final Source POLICY = List::of;
    public static final Source SESSION = SessionScope::new;

    public static void checkNotNull(Object value) {
        Objects.requireNonNull(value);
    }
}
