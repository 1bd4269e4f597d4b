// Stands in for a Dagger-generated factory: each get() builds its product from its inputs' get()s.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class Factory implements Source {
    public final Object[] inputs;
    public int index = -1;

    public Factory(Object... inputs) {
        this.inputs = inputs;
    }

    @Override
    public Object get() {
        List<Object> values = new ArrayList<>();
        for (Object input : inputs) values.add(input instanceof Source ? ((Source) input).get() : input);
        return make(values);
    }

    /** A node whose product nothing reads gives the list of its inputs' products. */
    protected Object make(List<Object> values) {
        return values;
    }
}
