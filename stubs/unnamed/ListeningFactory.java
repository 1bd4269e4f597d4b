// Stands in for an assisted-inject factory of listeners.
package unnamed;

public class ListeningFactory extends Factory {
    public ListeningFactory(AdapterFactory adapter) {
        super(adapter);
    }
}
