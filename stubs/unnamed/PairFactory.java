// Stands in for a Dagger factory of a pair of the room's sources.
package unnamed;

public class PairFactory extends Factory {
    public PairFactory(Source first, Source second) {
        super(first, second);
    }
}
