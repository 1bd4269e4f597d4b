// Stands in for LiveKit's logger.
package unnamed;

import android.util.Log;

public final class LogWriter {
    public static void log(LogLevel level, Throwable error, String message) {
        // Ignores minLogLevel; LiveKit filters by level.
        Log.println(level.ordinal() + 2, "LiveKit", error == null ? message : message + "\n" + Log.getStackTraceString(error));
    }
}
