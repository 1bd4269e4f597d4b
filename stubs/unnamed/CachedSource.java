// Stands in for Dagger's DoubleCheck / SingleCheck: builds its source's product once.
package unnamed;

public final class CachedSource implements Source {
    public final Source source;
    private Object value;
    private boolean built;

    public CachedSource(Source source) {
        this.source = source;
    }

    @Override
    public synchronized Object get() {
        if (!built) {
            value = source.get();
            built = true;
        }
        return value;
    }
}
