// Stands in for a Dagger module factory of the room's graph.
package unnamed;

public class ModuleFactory extends Factory {
    public ModuleFactory(int index, Source input) {
        super(input);
    }
}
