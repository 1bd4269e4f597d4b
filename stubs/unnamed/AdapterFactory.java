// Stands in for a Dagger factory adapting a shared source.
package unnamed;

public class AdapterFactory extends Factory {
    public AdapterFactory(Source shared, int index) {
        super(shared);
    }
}
