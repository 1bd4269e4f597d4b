// Stands in for AndroidX's SavedStateRegistry, merged with a Dagger factory (19) of the client registry.
package unnamed;

import java.util.LinkedHashMap;

public class KeyedRegistry extends Factory {
    public final LinkedHashMap<String, CompatStateProvider> providers = new LinkedHashMap<>();

    public KeyedRegistry() {
    }

    public KeyedRegistry(int index, Source client, Source defaults) {
        super(client, defaults);
    }

    public void registerProvider(String key, CompatStateProvider provider) {
        providers.put(key, provider);
    }
}
