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

public final class mj2 {
    /** The result of a request that could not be submitted. */
    public static final Deferred l = new Deferred();

    static {
        l.complete("SUBMIT_FAILED");
    }

    /** The camera graph: hands out sessions until it is closed. */
    public static final class Graph {
        public final List<sn> sessions = new ArrayList<>();
        public boolean closed;

        public Object d(Continuation continuation) {
            if (closed) throw new CancellationException("CameraGraph is closed");
            sn session = new sn();
            sessions.add(session);
            return session;
        }
    }

    public static final class Config {
        public final Graph graph = new Graph();

        public Graph a() {
            return graph;
        }
    }

    public final Config c = new Config();
    public final Map<ej2, hj2> k = new EnumMap<>(ej2.class);
    /** The merged bundle the camera runs with. */
    public hj2 applied;

    /** Merges the bundles in type order; later types override options and template. */
    public static hj2 k(Map<ej2, hj2> bundles) {
        nk options = new nk(0);
        Map<String, Object> tags = new LinkedHashMap<>();
        Set<Object> listeners = new LinkedHashSet<>();
        Object template = null;
        for (hj2 bundle : bundles.values()) {
            options.b(bundle.a.V);
            tags.putAll(bundle.b);
            listeners.addAll(bundle.c);
            if (bundle.d != null) template = bundle.d;
        }
        return new hj2(options, tags, listeners, template);
    }

    /** Applies the merged bundle to the camera; the stand-in camera takes it at once. */
    public Object m(hj2 merged, Object streams, Continuation continuation) {
        applied = merged;
        Deferred done = new Deferred();
        done.complete(Unit.INSTANCE);
        return done;
    }
}
