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
    static Object run(qk0 lambda) throws Exception {
        CompletableFuture<Object> done = new CompletableFuture<>();
        try {
            Object now = lambda.h((az) done::complete);
            return now == yz.COROUTINE_SUSPENDED ? done.get(10, TimeUnit.SECONDS) : now;
        } catch (Throwable t) {
            return new aa1.Failure(t);
        }
    }

    static String failure(Object outcome) {
        return ((aa1.Failure) outcome).exception.getMessage();
    }

    @Test
    public void storeReadGivesLoadedStateOrFailureAtCoordinatorVersion() throws Exception {
        File file = tmp.newFile();
        Files.writeString(file.toPath(), "v1");
        vi1 read = (vi1) run(new SuspendLambdaDispatch(new u20(file, "none"), null, 0));
        assertEquals("v1", ((j10) read.first).value);
        assertEquals(true, read.second);

        u20 broken = new u20(tmp.newFolder(), "none");
        broken.counter.version.set(7);
        vi1 failed = (vi1) run(new SuspendLambdaDispatch(broken, null, 0));
        assertEquals(7, ((bs1) failed.first).version);
        assertNotNull(((bs1) failed.first).exception);
        assertEquals(true, failed.second);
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
            s42 client = new s42(new rg1(new qg1()));

            Object open = run(new SuspendLambdaDispatch(client, new le(request), null, 1));
            assertSame(client.y, open);
            assertTrue(failure(run(new SuspendLambdaDispatch(client, new le(request), null, 1))).contains("Sec-WebSocket-Accept"));
            assertTrue(failure(run(new SuspendLambdaDispatch(client, new le(request), null, 1))).contains("101"));

            le extensions = new le(request.newBuilder().header("Sec-WebSocket-Extensions", "x").build());
            assertTrue(failure(run(new SuspendLambdaDispatch(client, extensions, null, 1))).startsWith("Request header not permitted"));
            assertEquals(3, server.getRequestCount());
        }
    }

    @Test
    public void cancelFocusAwaitsTheUnlockThenSubmitsDefaultRegions() throws Exception {
        mj2 control = new mj2();
        CompletableFuture<Object> done = new CompletableFuture<>();
        assertSame(yz.COROUTINE_SUSPENDED, new SuspendLambdaDispatch(control, null, 2).h((az) done::complete));
        sn first = control.c.graph.sessions.get(0);
        assertTrue(first.closed);
        assertNull(first.regions);

        first.request.complete(kh2.a);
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

        j40 applied = (j40) run(new SuspendLambdaDispatch(control, List.of(ae), null, 3));
        assertEquals(kh2.a, applied.D(null));
        assertEquals(Map.of(ot0.j(af), 3), control.k.get(ej2.DEFAULT).a.V.options);
        assertEquals(Map.of(ot0.j(ae), 1, ot0.j(af), 3), control.applied.a.V.options);

        control.k.remove(ej2.DEFAULT);
        run(new SuspendLambdaDispatch(control, List.of(ae), null, 3));
        assertTrue(control.k.get(ej2.DEFAULT).a.V.options.isEmpty());
        assertNull(control.applied.d);
    }
}
