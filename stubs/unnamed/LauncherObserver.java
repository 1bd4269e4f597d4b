// Stands in for AndroidX's result-registry lifecycle observer: takes results only while STARTED.
package unnamed;

public class LauncherObserver {
    public final ResultRegistry registry;
    public final String key;
    public final PermissionsCallback callback;
    public final PermissionsContract contract;

    public LauncherObserver(ResultRegistry registry, String key, PermissionsCallback callback, PermissionsContract contract) {
        this.registry = registry;
        this.key = key;
        this.callback = callback;
        this.contract = contract;
    }

    public void onStateChanged(LifecycleStage stage) {
        // Below STARTED only pauses delivery; AndroidX also unregisters the key on DESTROYED,
        // never done here.
        if (stage.compareTo(LifecycleStage.STARTED) < 0) {
            registry.started.remove(key);
            return;
        }
        registry.started.put(key, this);
        Object[] pending = registry.pending.remove(key);
        if (pending != null) deliver((String[]) pending[0], (int[]) pending[1]);
    }

    public void deliver(String[] permissions, int[] grantResults) {
        callback.onActivityResult(contract.parseResult(permissions, grantResults));
    }
}
