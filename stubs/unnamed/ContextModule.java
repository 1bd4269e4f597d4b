// Stands in for a Dagger module factory built on the application context.
package unnamed;

public class ContextModule extends Factory {
    public ContextModule(Source context, int index) {
        super(context);
    }
}
