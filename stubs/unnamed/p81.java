// Stands in for a class whose static field the data publish reads for its initialisation.
package unnamed;

public final class p81 {
    public static final Object K0 = new Object();
}
