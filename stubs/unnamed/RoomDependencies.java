// Stands in for the Dagger component state that the room is built with.
package unnamed;

public class RoomDependencies extends Factory {
    public RoomDependencies(Source a, Source b, Source c, Source d, Source e, Source f, Source g, Source h, Source i, Source j, Source k, Source l) {
        super(a, b, c, d, e, f, g, h, i, j, k, l);
    }
}
