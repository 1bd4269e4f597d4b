// Stands in for LiveKit's override settings.
package unnamed;

public class SdkOverrides {
}
