// Stands in for a Dagger factory built on the application context.
package unnamed;

public class ContextFactory extends Factory {
    public ContextFactory(Source context, int index) {
        super(context);
    }
}
