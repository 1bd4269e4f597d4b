// Stands in for a Dagger factory wrapping a module.
package unnamed;

public class WrapperFactory extends Factory {
    public WrapperFactory(int index, Source module) {
        super(module);
    }
}
