// Stands in for DataStore's ReadException state: a failed read and the version it was seen at.
package unnamed;

public final class bs1 extends u62 {
    public final Throwable exception;
    public final int version;

    public bs1(Throwable exception, int version) {
        this.exception = exception;
        this.version = version;
    }
}
