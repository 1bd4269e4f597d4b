// Stands in for AndroidX's ActivityResultRegistry, for permission requests.
package unnamed;

import android.app.Activity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResultRegistry {
    public final Activity activity;
    public final LinkedHashMap<String, LifecycleContainer> lifecycleContainers = new LinkedHashMap<>();
    public final LinkedHashMap<String, Integer> requestCodes = new LinkedHashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    /** Observers whose lifecycle is at least STARTED, and results parked until one is. */
    public final Map<String, LauncherObserver> started = new HashMap<>();
    public final Map<String, Object[]> pending = new HashMap<>();

    public ResultRegistry(Activity activity) {
        this.activity = activity;
    }

    public void registerKey(String key) {
        // Codes count up from 0x1000 in registration order; AndroidX draws random codes of at
        // least 0x10000.
        requestCodes.putIfAbsent(key, 0x1000 + requestCodes.size());
    }

    public void onLaunch(int requestCode, PermissionsContract contract, String[] permissions) {
        activity.requestPermissions(permissions, requestCode);
    }

    public void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Map.Entry<String, Integer> entry : requestCodes.entrySet()) {
            if (entry.getValue() != requestCode) continue;
            String key = entry.getKey();
            launchedKeys.remove(key);
            LauncherObserver observer = started.get(key);
            if (observer != null) observer.deliver(permissions, grantResults);
            else pending.put(key, new Object[] {permissions, grantResults});
        }
    }
}
