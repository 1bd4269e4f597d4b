// Stands in for an assisted-inject factory mapping a module.
package unnamed;

public class MappingFactory extends Factory {
    public MappingFactory(ModuleFactory module) {
        super(module);
    }
}
