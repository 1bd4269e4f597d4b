// Stands in for kotlinx.coroutines' Dispatchers.IO: runs tasks off the main thread, on the shared pool.
package unnamed;

public class BackgroundDispatcher extends TaskDispatcher {
    public static final BackgroundDispatcher INSTANCE = new BackgroundDispatcher();
}
