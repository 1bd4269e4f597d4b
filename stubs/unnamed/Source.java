// Stands in for javax.inject.Provider, as the room's dependency graph uses it.
package unnamed;

public interface Source {
    Object get();
}
