// Stands in for LiveKit's VideoTrack: keeps the renderers added to it.
package unnamed;

import java.util.LinkedHashSet;

public class VideoFeed {
    public final LinkedHashSet<RendererView> renderers = new LinkedHashSet<>();

    public void addRenderer(RendererView renderer) {
        renderers.add(renderer);
    }

    public void removeRenderer(RendererView renderer) {
        renderers.remove(renderer);
    }
}
