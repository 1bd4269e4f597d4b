// Stands in for Kotlin's Unit.
package unnamed;

public final class kh2 {
    public static final kh2 a = new kh2();

    private kh2() {
    }
}
