// Stands in for LiveKit's SignalClient as a web socket listener: it resumes the connect continuation.
package unnamed;


public final class s42 {
    public final rg1 s;
    public Continuation F;
    public vs1 y;

    public s42(rg1 client) {
        this.s = client;
    }

    public void onOpen(vs1 webSocket, Object response) {
        F.resumeWith(webSocket);
    }

    public void onFailure(vs1 webSocket, Throwable failure, Object response) {
        F.resumeWith(new Results.Failure(failure));
    }
}
