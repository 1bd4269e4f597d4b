// Stands in for a Dagger factory over a bundle of the room's sources.
package unnamed;

public class BundleFactory extends Factory {
    public BundleFactory(SourceBundle bundle) {
        super(bundle);
    }
}
