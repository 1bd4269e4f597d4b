// Stands in for Android's Context.getDeviceId (API 34) as an API-checked call.
package unnamed;

import android.content.Context;

public final class DeviceContext {
    public static int getDeviceId(Context context) {
        return context.getDeviceId();
    }
}
