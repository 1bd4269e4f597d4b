// Stands in for an assisted-inject factory over a combined Dagger factory.
package unnamed;

public class CombinedSourceFactory extends Factory {
    public CombinedSourceFactory(CombinedFactory factory) {
        super(factory);
    }
}
