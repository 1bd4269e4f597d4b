// Stands in for a Dagger factory of one of LiveKit's overrides, from the overrides or alone.
package unnamed;

public class OverrideFactory extends Factory {
    public OverrideFactory(SdkOverrides overrides, int index) {
        super(overrides);
    }

    public OverrideFactory(int index) {
    }
}
