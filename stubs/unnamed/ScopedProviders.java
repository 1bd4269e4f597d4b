// Stands in for Dagger's DoubleCheck.provider.
package unnamed;

public final class ScopedProviders {
    public static CachedSource of(Source source) {
        return new CachedSource(source);
    }
}
