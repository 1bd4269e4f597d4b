// Stands in for Kotlin's Function1, as a suspend lambda without arguments implements it.
package unnamed;

public interface qk0 {
    Object h(Object completion);
}
