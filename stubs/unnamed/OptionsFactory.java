// Stands in for a Dagger factory of LiveKit's options, from the overrides or alone.
package unnamed;

public class OptionsFactory extends Factory {
    public OptionsFactory(SdkOverrides overrides, int index) {
        super(overrides);
    }

    public OptionsFactory(int index) {
    }
}
