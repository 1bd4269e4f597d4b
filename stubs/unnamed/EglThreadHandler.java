// Stands in for WebRTC's HandlerWithExceptionCallbacks: the EGL thread's handler and its callbacks.
package unnamed;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class EglThreadHandler extends Handler {
    public final Object lock = new Object();
    public final List<HandlerCallback> callbacks = new ArrayList<>();

    public EglThreadHandler(Looper looper) {
        super(looper);
    }
}
