// Stands in for AndroidX's LifecycleOwner.
package unnamed;

public interface LifecycleHolder {
    ComponentLifecycle getLifecycle();
}
