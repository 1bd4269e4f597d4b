// Stands in for AppCompat's on-context-available listener (it installs nothing here).
package unnamed;

import android.content.Context;
import com.example.livefun.NativeLiveActivity;

public class CompatContextListener {
    public CompatContextListener(NativeLiveActivity activity) {
    }

    public void onContextAvailable(Context context) {
    }
}
