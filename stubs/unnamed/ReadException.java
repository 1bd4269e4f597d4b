// Stands in for DataStore's ReadException state: a failed read and the version it was seen at.
package unnamed;

public final class ReadException extends State {
    public final Throwable exception;
    public final int version;

    public ReadException(Throwable exception, int version) {
        this.exception = exception;
        this.version = version;
    }
}
