// Stands in for protobuf-lite's GeneratedMessageLite.Builder: edits its instance, build() gives it.
package unnamed;

public class MessageBuilder {
    public Object instance;

    public MessageBuilder(Object instance) {
        this.instance = instance;
    }

    public void copyOnWrite() {
    }

    public Object build() {
        return instance;
    }
}
