// Stands in for the Dagger factory of the room's HTTP client.
package unnamed;

public class ClientFactory extends Factory {
}
