// Stands in for AndroidX's Lifecycle.
package unnamed;

public interface ComponentLifecycle {
    LifecycleStage getCurrentState();
}
