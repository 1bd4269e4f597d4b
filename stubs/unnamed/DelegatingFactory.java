// Stands in for a Dagger factory that delegates to an override provider.
package unnamed;

public class DelegatingFactory extends Factory {
    public DelegatingFactory(OverrideProvider provider) {
        super(provider);
    }
}
