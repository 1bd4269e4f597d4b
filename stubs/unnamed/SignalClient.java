// Stands in for LiveKit's SignalClient as a web socket listener: it resumes the connect continuation.
package unnamed;

public final class SignalClient {
    public final OkHttpClient websocketFactory;
    public Continuation joinContinuation;
    public RealWebSocket currentWs;

    public SignalClient(OkHttpClient websocketFactory) {
        this.websocketFactory = websocketFactory;
    }

    public void onOpen(RealWebSocket webSocket, Object response) {
        joinContinuation.resumeWith(webSocket);
    }

    public void onFailure(RealWebSocket webSocket, Throwable failure, Object response) {
        joinContinuation.resumeWith(new Results.Failure(failure));
    }
}
