// Stands in for Camera2ImplConfig.Builder and its mutable options bundle.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class nk {
    public static final class Options {
        public final Map<Object, Object> options = new LinkedHashMap<>();

        public void s(Object option) {
            options.remove(option);
        }
    }

    public final Options V = new Options();

    public nk(int flags) {
    }

    public void b(Options from) {
        V.options.putAll(from.options);
    }
}
