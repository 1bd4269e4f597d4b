// Stands in for CameraX's ImageAnalysis.Builder: the options the use case's config is built from.
package unnamed;

public final class AnalysisBuilder {
    public final FrozenOptions.Mutable options = new FrozenOptions.Mutable();

    public AnalysisBuilder(int index) {
    }
}
