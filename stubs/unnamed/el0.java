// Stands in for Kotlin's Function2, as a suspend lambda with one argument implements it.
package unnamed;

public interface el0 {
    Object e(Object value, Object completion);
}
