// Stands in for Kotlin's Pair.
package unnamed;

public final class vi1 {
    public final Object first;
    public final Object second;

    public vi1(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
