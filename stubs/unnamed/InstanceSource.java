// Stands in for Dagger's InstanceFactory: gives the instance it wraps.
package unnamed;

public final class InstanceSource implements Source {
    public final Object instance;

    public InstanceSource(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
