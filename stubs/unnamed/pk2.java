// Stands in for OkHttp's EventListener.NONE holder.
package unnamed;

import okhttp3.EventListener;

public final class pk2 {
    public static final EventListener a = EventListener.NONE;
}
