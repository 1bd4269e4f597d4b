// Stands in for Dagger's DelegateFactory: forwards get() to its delegate, set now or later.
package unnamed;

public final class SwitchingSource implements Source {
    public Source delegate;

    public SwitchingSource() {
    }

    public SwitchingSource(CachedSource delegate, int index) {
        this.delegate = delegate;
    }

    @Override
    public Object get() {
        return delegate.get();
    }
}
