// Stands in for a Dagger factory of default values.
package unnamed;

public class DefaultFactory extends Factory {
    public static final DefaultFactory INSTANCE = new DefaultFactory();
}
