// Stands in for AndroidX's LifecycleRegistry: a lifecycle its owner moves.
package unnamed;

public final class MutableLifecycle implements ComponentLifecycle {
    private volatile LifecycleStage state = LifecycleStage.INITIALIZED;

    public MutableLifecycle(LifecycleHolder owner) {
    }

    public void moveTo(LifecycleStage stage) {
        state = stage;
    }

    @Override
    public LifecycleStage getCurrentState() {
        return state;
    }
}
