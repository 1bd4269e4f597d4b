// Stands in for CameraX's ImageAnalysis: the use case a camera feeds, with its analyzer pipeline.
package unnamed;

import java.util.concurrent.Executor;

public final class FrameAnalysisUseCase {
    public interface Analyzer {
        void analyze(AnalyzedFrame frame);
    }

    public final Object lock = new Object();
    public final AnalysisPipeline pipeline = new AnalysisPipeline();
    public final FrameAnalysisConfig config;
    public Analyzer analyzer;
    public Executor executor;
    public volatile boolean active;

    public FrameAnalysisUseCase(FrameAnalysisConfig config) {
        this.config = config;
    }

    /** The use case has an analyzer now, so its camera streams to it. */
    public void notifyActive() {
        active = true;
    }
}
