// Stands in for DataStore's Data state: the value, its hash and the version it was read at.
package unnamed;

public final class Data extends State {
    public final Object value;
    public final int hashCode;
    public final int version;

    public Data(Object value, int hashCode, int version) {
        this.value = value;
        this.hashCode = hashCode;
        this.version = version;
    }
}
