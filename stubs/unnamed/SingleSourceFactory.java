// Stands in for an assisted-inject factory over one source.
package unnamed;

public class SingleSourceFactory extends Factory {
    public SingleSourceFactory(Source source) {
        super(source);
    }
}
