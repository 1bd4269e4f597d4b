// Stands in for WebRTC's lambda that releases an EglConnection on its thread.
package unnamed;

public class ReleaseTask implements Runnable {
    public final EglSession session;

    public ReleaseTask(int index, EglSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        session.released = true;
    }
}
