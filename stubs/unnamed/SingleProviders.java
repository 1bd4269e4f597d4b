// Stands in for Dagger's SingleCheck.provider.
package unnamed;

public final class SingleProviders {
    public static CachedSource of(Source source) {
        return new CachedSource(source);
    }
}
