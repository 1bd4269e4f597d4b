/*
 * Calls SuspendLambdaDispatch the way a Kotlin caller would, with a continuation that completes a
 * future. Each test builds it with a different target and final number: 0 with a data store, 1
 * with a signal client and request, 2 and 3 with a camera request control. run returns the
 * lambda's direct answer, or what the continuation later receives when the lambda returns the
 * suspension marker, and it turns any throw into a Results.Failure.
 */
package unnamed;

import static org.junit.Assert.*;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import mockwebserver3.MockResponse;
import mockwebserver3.MockWebServer;
import okhttp3.Request;
import okhttp3.WebSocketListener;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SuspendLambdaDispatchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Runs a lambda as a caller does: its direct answer, else what its completion receives; a throw as a Failure. */
    static Object run(Function1<Object, Object> lambda) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        try {
            // The method reference, cast to Continuation, completes the future with whatever the
            // lambda resumes with.
            Object now = lambda.invoke((Continuation) done::complete);
            // Compared by identity with the suspension marker; because the catch below takes any
            // Throwable, a ten-second timeout also comes back as a Failure.
            return now == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? done.get(10, TimeUnit.SECONDS) : now;
        } catch (Throwable t) {
            return new Results.Failure(t);
        }
    }

    static String failure(Object outcome) {
        // Fails the test with a ClassCastException if the outcome was not a Failure.
        return ((Results.Failure) outcome).exception.getMessage();
    }

    @Test
    public void storeReadGivesLoadedStateOrFailureAtCoordinatorVersion() throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), "v1");
        Pair<?, ?> read = (Pair<?, ?>) run(new SuspendLambdaDispatch(new DataStoreImpl(file, "none"), null, 0));
        assertEquals("v1", ((Data) read.getFirst()).value);
        assertEquals(true, read.getSecond());

        // Uses a folder as the store file so the read fails; the failure carries the coordinator
        // version, which is set to 7 first.
        DataStoreImpl broken = new DataStoreImpl(tmp.newFolder(), "none");
        broken.getCoordinator().version.set(7);
        Pair<?, ?> failed = (Pair<?, ?>) run(new SuspendLambdaDispatch(broken, null, 0));
        assertEquals(7, ((ReadException) failed.getFirst()).version);
        assertNotNull(((ReadException) failed.getFirst()).exception);
        // The flag is true on this failed read too, as on the successful read above.
        assertEquals(true, failed.getSecond());
    }

    @Test
    public void connectResumesWithTheOpenSocketOrTheFailure() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // The three responses go to the first three connects in order: a proper upgrade, a 101
            // with a wrong Sec-WebSocket-Accept, and a 404.
            server.enqueue(new MockResponse.Builder().webSocketUpgrade(new WebSocketListener() {}).build());
            server.enqueue(new MockResponse.Builder().code(101).setHeader("Connection", "Upgrade")
                    .setHeader("Upgrade", "websocket").setHeader("Sec-WebSocket-Accept", "wrong").build());
            server.enqueue(new MockResponse.Builder().code(404).build());
            server.start();
            Request request = new Request.Builder().url(server.url("/rtc")).build();
            SignalClient client = new SignalClient(new OkHttpClient(new OkHttpClient.Builder()));

            Object open = run(new SuspendLambdaDispatch(client, request, null, 1));
            // The socket passed back is the same object the client keeps as currentWs.
            assertSame(client.currentWs, open);
            assertTrue(failure(run(new SuspendLambdaDispatch(client, request, null, 1))).contains("Sec-WebSocket-Accept"));
            assertTrue(failure(run(new SuspendLambdaDispatch(client, request, null, 1))).contains("101"));

            Request extensions = request.newBuilder().header("Sec-WebSocket-Extensions", "x").build();
            // This request is refused before sending, so the server still counts only the three
            // requests above.
            assertTrue(failure(run(new SuspendLambdaDispatch(client, extensions, null, 1))).startsWith("Request header not permitted"));
            assertEquals(3, server.getRequestCount());
        }
    }

    @Test
    public void cancelFocusAwaitsTheUnlockThenSubmitsDefaultRegions() throws Exception {
        UseCaseCameraRequestControlImpl control = new UseCaseCameraRequestControlImpl();
        CompletableFuture<Object> done = new CompletableFuture<>();
        // Invoked directly to see the suspension marker; the first session is already closed and
        // has no regions set.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), new SuspendLambdaDispatch(control, null, 2).invoke((Continuation) done::complete));
        CameraGraphSession first = control.useCaseGraphConfig.graph.sessions.get(0);
        assertTrue(first.closed);
        assertNull(first.regions);

        // Completing the first session's request resumes the lambda, which then opens a second
        // session and resets its three region lists to a single zero rectangle each.
        first.request.complete(Unit.INSTANCE);
        CameraGraphSession second = control.useCaseGraphConfig.graph.sessions.get(1);
        assertSame(second.request, done.get());
        List<MeteringRectangle> reset = List.of(new MeteringRectangle(0, 0, 0, 0, 0));
        assertEquals(List.of(reset, reset, reset), second.regions);
        assertTrue(second.closed);

        // With the graph closed the lambda does not suspend and answers SUBMIT_FAILED at once.
        control.useCaseGraphConfig.graph.closed = true;
        assertSame(UseCaseCameraRequestControlImpl.SUBMIT_FAILED, run(new SuspendLambdaDispatch(control, null, 2)));
    }

    @Test
    public void removeParametersDropsKeysFromDefaultAndAppliesTheMerge() throws Exception {
        CaptureRequest.Key<Integer> ae = CaptureRequest.CONTROL_AE_MODE, af = CaptureRequest.CONTROL_AF_MODE;
        UseCaseCameraRequestControlImpl control = new UseCaseCameraRequestControlImpl();
        InfoBundle session = new InfoBundle(null, null, null, 15), defaults = new InfoBundle(null, null, null, 15);
        // The session bundle sets AE to 1; the default bundle sets AE to 2 and AF to 3.
        session.options.mutableConfig.options.put(Camera2ImplConfig.createCaptureRequestOption(ae), 1);
        defaults.options.mutableConfig.options.putAll(Map.of(Camera2ImplConfig.createCaptureRequestOption(ae), 2, Camera2ImplConfig.createCaptureRequestOption(af), 3));
        control.infoBundleMap.put(UseCaseCameraRequestControlImpl.Type.SESSION_CONFIG, session);
        control.infoBundleMap.put(UseCaseCameraRequestControlImpl.Type.DEFAULT, defaults);

        // Removing AE gives back a Deferred that completes with Unit once the merge is applied.
        Deferred applied = (Deferred) run(new SuspendLambdaDispatch(control, List.of(ae), null, 3));
        assertEquals(Unit.INSTANCE, applied.await(null));
        assertEquals(Map.of(Camera2ImplConfig.createCaptureRequestOption(af), 3), control.infoBundleMap.get(UseCaseCameraRequestControlImpl.Type.DEFAULT).options.mutableConfig.options);
        // Default now holds only AF 3, and the applied merge is the session's AE 1 plus the
        // default's AF 3.
        assertEquals(Map.of(Camera2ImplConfig.createCaptureRequestOption(ae), 1, Camera2ImplConfig.createCaptureRequestOption(af), 3), control.applied.options.mutableConfig.options);

        // With no default bundle at all, removal creates an empty one, and the applied bundle has
        // no template.
        control.infoBundleMap.remove(UseCaseCameraRequestControlImpl.Type.DEFAULT);
        run(new SuspendLambdaDispatch(control, List.of(ae), null, 3));
        assertTrue(control.infoBundleMap.get(UseCaseCameraRequestControlImpl.Type.DEFAULT).options.mutableConfig.options.isEmpty());
        assertNull(control.applied.template);
    }
}
