// Stands in for camera-pipe's UseCaseCameraRequestControlImpl over a stand-in camera graph.
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import kotlin.Unit;

public final class UseCaseCameraRequestControlImpl {
    /** The request types, in merge order. */
    public enum Type {
        SESSION_CONFIG, DEFAULT, CAMERA2_CAMERA_CONTROL
    }

    /** The result of a request that could not be submitted. */
    public static final Deferred SUBMIT_FAILED = new Deferred();

    static {
        SUBMIT_FAILED.complete("SUBMIT_FAILED");
    }

    /** The camera graph: hands out sessions until it is closed. */
    public static final class CameraGraph {
        public final List<CameraGraphSession> sessions = new ArrayList<>();
        public boolean closed;

        public Object acquireSession(Continuation continuation) {
            if (closed) throw new CancellationException("CameraGraph is closed");
            CameraGraphSession session = new CameraGraphSession();
            sessions.add(session);
            return session;
        }
    }

    public static final class UseCaseGraphConfig {
        public final CameraGraph graph = new CameraGraph();

        public CameraGraph getGraph() {
            return graph;
        }
    }

    public final UseCaseGraphConfig useCaseGraphConfig = new UseCaseGraphConfig();
    public final Map<Type, InfoBundle> infoBundleMap = new EnumMap<>(Type.class);
    /** The merged bundle the camera runs with. */
    public InfoBundle applied;

    /** Merges the bundles in type order; later types override options and template. */
    public static InfoBundle merge(Map<Type, InfoBundle> bundles) {
        Camera2ImplConfig.Builder options = new Camera2ImplConfig.Builder(0);
        Map<String, Object> tags = new LinkedHashMap<>();
        Set<Object> listeners = new LinkedHashSet<>();
        Object template = null;
        for (InfoBundle bundle : bundles.values()) {
            options.insertAllOptions(bundle.options.mutableConfig);
            tags.putAll(bundle.tags);
            listeners.addAll(bundle.listeners);
            if (bundle.template != null) template = bundle.template;
        }
        return new InfoBundle(options, tags, listeners, template);
    }

    /** Applies the merged bundle to the camera; the stand-in camera takes it at once. */
    public Object updateAsync(InfoBundle merged, Object streams, Continuation continuation) {
        applied = merged;
        Deferred done = new Deferred();
        done.complete(Unit.INSTANCE);
        return done;
    }
}
