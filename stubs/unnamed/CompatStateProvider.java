// Stands in for AppCompat's saved-state provider (it saves nothing here).
package unnamed;

import com.example.livefun.NativeLiveActivity;

public class CompatStateProvider {
    public CompatStateProvider(NativeLiveActivity activity) {
    }
}
