// Stands in for CameraX's ImageAnalysisAbstractAnalyzer: runs the analyzer on its executor, frame by frame.
package unnamed;

import java.util.concurrent.Executor;

public final class AnalysisPipeline {
    public final Object analyzerLock = new Object();
    public FrameAnalysisUseCase.Analyzer analyzer;
    public Executor executor;

    /** With no analyzer set, the frame is closed unseen. */
    public void deliver(AnalyzedFrame frame) {
        FrameAnalysisUseCase.Analyzer target;
        Executor on;
        synchronized (analyzerLock) {
            target = analyzer;
            on = executor;
        }
        if (target == null) {
            frame.close();
        } else {
            on.execute(() -> target.analyze(frame));
        }
    }
}
