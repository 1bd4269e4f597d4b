// Stands in for AndroidX's ActivityResultRegistry.LifecycleContainer: a lifecycle and the observers added to it.
package unnamed;

import java.util.ArrayList;

public class LifecycleContainer {
    public final LifecycleTracker lifecycle;
    public final ArrayList<LauncherObserver> observers = new ArrayList<>();

    public LifecycleContainer(LifecycleTracker lifecycle) {
        this.lifecycle = lifecycle;
    }
}
