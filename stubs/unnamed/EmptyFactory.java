// Stands in for an assisted-inject factory with no inputs.
package unnamed;

public class EmptyFactory extends Factory {
}
