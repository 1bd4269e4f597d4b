// Stands in for the Dagger factory that combines the room's HTTP client pieces.
package unnamed;

public class CompositeFactory extends Factory {
    public CompositeFactory(Source adapter, Source defaults, Source client, Source module, int index) {
        super(adapter, defaults, client, module);
    }
}
