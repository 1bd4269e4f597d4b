// Stands in for the room's JSON serializer settings.
package unnamed;

public class SerializerConfig {
}
