// Stands in for camera-pipe's log check: whether debug logging is enabled for a tag.
package unnamed;

public final class CameraPipeLog {
    public static boolean isDebugEnabled(String tag) {
        return false;
    }
}
