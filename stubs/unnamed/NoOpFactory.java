// Stands in for a Dagger factory of no-op defaults.
package unnamed;

public class NoOpFactory extends Factory {
    public static final NoOpFactory INSTANCE = new NoOpFactory();
}
