// Stands in for camera-pipe's InfoBundle: options, tags, listeners and template of one request type.
package unnamed;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class InfoBundle {
    public final Camera2ImplConfig.Builder options;
    public final Map<String, Object> tags;
    public final Set<Object> listeners;
    public final Object template;

    public InfoBundle(Camera2ImplConfig.Builder options, Map<String, Object> tags, Set<Object> listeners, Object template) {
        this.options = options;
        this.tags = tags;
        this.listeners = listeners;
        this.template = template;
    }

    /** The default-arguments form: each bit of mask defaults one argument; the template defaults to null. */
    public InfoBundle(Camera2ImplConfig.Builder options, Map<String, Object> tags, Set<Object> listeners, int mask) {
        this((mask & 1) != 0 ? new Camera2ImplConfig.Builder(0) : options, (mask & 2) != 0 ? new LinkedHashMap<>() : tags,
                (mask & 4) != 0 ? new LinkedHashSet<>() : listeners, null);
    }
}
