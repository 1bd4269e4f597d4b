// Stands in for Dagger's lazy wrapper of a factory.
package unnamed;

public class LazyFactory extends Factory {
    public LazyFactory(PairFactory factory) {
        super(factory);
    }
}
