// Stands in for the room's coroutine session scope.
package unnamed;

public class SessionScope {
}
