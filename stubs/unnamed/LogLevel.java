// Stands in for LiveKit's LoggingLevel; ordinal + 2 is the android.util.Log priority.
package unnamed;

public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
