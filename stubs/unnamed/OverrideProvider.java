// Stands in for a Dagger factory that reads LiveKit's override settings.
package unnamed;

public class OverrideProvider extends Factory {
    public OverrideProvider(int index, SdkOverrides overrides) {
        super(overrides);
    }
}
