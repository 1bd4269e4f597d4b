// Stands in for a Dagger factory of the room's RTC engine pieces.
package unnamed;

public class CombinedFactory extends Factory {
    public CombinedFactory(Source stats, Source policy, Source noOp, Source processor, Source shared, int index) {
        super(stats, policy, noOp, processor, shared);
    }
}
