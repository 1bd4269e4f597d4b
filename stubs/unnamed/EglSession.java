// Stands in for WebRTC's EglConnection: made on its EGL thread, released once.
package unnamed;

public class EglSession {
    public final EglContextRef context = new EglContextRef();
    public final Thread thread = Thread.currentThread();
    public boolean released;
}
