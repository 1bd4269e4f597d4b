// Stands in for the Dagger component factory that the room gets.
package unnamed;

public class RoomDependencySource extends Factory {
    public RoomDependencySource(RoomDependencies dependencies) {
        super(dependencies);
    }
}
