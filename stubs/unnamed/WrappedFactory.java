// Stands in for a Dagger factory wrapping another factory.
package unnamed;

public class WrappedFactory extends Factory {
    public WrappedFactory(int index, DelegatingFactory factory) {
        super(factory);
    }
}
