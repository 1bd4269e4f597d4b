// Stands in for a deferred Dagger factory of the room's extras.
package unnamed;

public class DeferredFactory extends Factory {
    public DeferredFactory(int index, FactoryBundle bundle) {
        super(bundle);
    }
}
