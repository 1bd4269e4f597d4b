// Stands in for AndroidX's LifecycleRegistry: the current stage, told to its observers.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LifecycleTracker {
    public LifecycleStage currentState = LifecycleStage.INITIALIZED;
    public final List<LauncherObserver> observers = new ArrayList<>();

    public void addObserver(LauncherObserver observer) {
        observers.add(observer);
        observer.onStateChanged(currentState);
    }

    public void moveTo(LifecycleStage stage) {
        currentState = stage;
        for (LauncherObserver observer : new ArrayList<>(observers)) observer.onStateChanged(stage);
    }
}
