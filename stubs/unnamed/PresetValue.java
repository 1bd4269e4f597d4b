// Stands in for a LiveKit preset value the room is built with.
package unnamed;

public class PresetValue {
    public final int value;

    public PresetValue(int value) {
        this.value = value;
    }
}
