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
            Object now = lambda.invoke((Continuation) done::complete);
            return now == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? done.get(10, TimeUnit.SECONDS) : now;
        } catch (Throwable t) {
            return new Results.Failure(t);
        }
    }

    static String failure(Object outcome) {
        return ((Results.Failure) outcome).exception.getMessage();
    }

    @Test
    public void storeReadGivesLoadedStateOrFailureAtCoordinatorVersion() throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), "v1");
        Pair<?, ?> read = (Pair<?, ?>) run(new SuspendLambdaDispatch(new u20(file, "none"), null, 0));
        assertEquals("v1", ((j10) read.getFirst()).value);
        assertEquals(true, read.getSecond());

        u20 broken = new u20(tmp.newFolder(), "none");
        broken.counter.version.set(7);
        Pair<?, ?> failed = (Pair<?, ?>) run(new SuspendLambdaDispatch(broken, null, 0));
        assertEquals(7, ((bs1) failed.getFirst()).version);
        assertNotNull(((bs1) failed.getFirst()).exception);
        assertEquals(true, failed.getSecond());
    }

    @Test
    public void connectResumesWithTheOpenSocketOrTheFailure() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse.Builder().webSocketUpgrade(new WebSocketListener() {}).build());
            server.enqueue(new MockResponse.Builder().code(101).setHeader("Connection", "Upgrade")
                    .setHeader("Upgrade", "websocket").setHeader("Sec-WebSocket-Accept", "wrong").build());
            server.enqueue(new MockResponse.Builder().code(404).build());
            server.start();
            Request request = new Request.Builder().url(server.url("/rtc")).build();
            SignalClient client = new SignalClient(new OkHttpClient(new OkHttpClient.Builder()));

            Object open = run(new SuspendLambdaDispatch(client, request, null, 1));
            assertSame(client.currentWs, open);
            assertTrue(failure(run(new SuspendLambdaDispatch(client, request, null, 1))).contains("Sec-WebSocket-Accept"));
            assertTrue(failure(run(new SuspendLambdaDispatch(client, request, null, 1))).contains("101"));

            Request extensions = request.newBuilder().header("Sec-WebSocket-Extensions", "x").build();
            assertTrue(failure(run(new SuspendLambdaDispatch(client, extensions, null, 1))).startsWith("Request header not permitted"));
            assertEquals(3, server.getRequestCount());
        }
    }

    @Test
    public void cancelFocusAwaitsTheUnlockThenSubmitsDefaultRegions() throws Exception {
        mj2 control = new mj2();
        CompletableFuture<Object> done = new CompletableFuture<>();
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), new SuspendLambdaDispatch(control, null, 2).invoke((Continuation) done::complete));
        sn first = control.c.graph.sessions.get(0);
        assertTrue(first.closed);
        assertNull(first.regions);

        first.request.complete(Unit.INSTANCE);
        sn second = control.c.graph.sessions.get(1);
        assertSame(second.request, done.get());
        List<MeteringRectangle> reset = List.of(new MeteringRectangle(0, 0, 0, 0, 0));
        assertEquals(List.of(reset, reset, reset), second.regions);
        assertTrue(second.closed);

        control.c.graph.closed = true;
        assertSame(mj2.l, run(new SuspendLambdaDispatch(control, null, 2)));
    }

    @Test
    public void removeParametersDropsKeysFromDefaultAndAppliesTheMerge() throws Exception {
        CaptureRequest.Key<Integer> ae = CaptureRequest.CONTROL_AE_MODE, af = CaptureRequest.CONTROL_AF_MODE;
        mj2 control = new mj2();
        hj2 session = new hj2(null, null, null, 15), defaults = new hj2(null, null, null, 15);
        session.a.V.options.put(ot0.j(ae), 1);
        defaults.a.V.options.putAll(Map.of(ot0.j(ae), 2, ot0.j(af), 3));
        control.k.put(ej2.SESSION_CONFIG, session);
        control.k.put(ej2.DEFAULT, defaults);

        Deferred applied = (Deferred) run(new SuspendLambdaDispatch(control, List.of(ae), null, 3));
        assertEquals(Unit.INSTANCE, applied.await(null));
        assertEquals(Map.of(ot0.j(af), 3), control.k.get(ej2.DEFAULT).a.V.options);
        assertEquals(Map.of(ot0.j(ae), 1, ot0.j(af), 3), control.applied.a.V.options);

        control.k.remove(ej2.DEFAULT);
        run(new SuspendLambdaDispatch(control, List.of(ae), null, 3));
        assertTrue(control.k.get(ej2.DEFAULT).a.V.options.isEmpty());
        assertNull(control.applied.d);
    }
}
