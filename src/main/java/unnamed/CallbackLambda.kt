package unnamed

import com.valsaza.webrtc.ZivaCameraXCapturer

/**
 * The capturer's future functions and frame analyzers merged into one class; [caseIndex] selects
 * the body: 11 and 12 are functions, 7 and 22 analyzers.
 */
class CallbackLambda : FutureUtils.Fn, FrameAnalysisUseCase.Analyzer {

    val caseIndex: Int
    val target: Any?

    constructor(caseIndex: Int, target: Any?) {
        this.caseIndex = caseIndex
        this.target = target
    }

    override fun apply(value: Any?): Any? {
        return when (caseIndex) {
            // The value the start waited for is ignored: the result is the runtime's init future.
            11 -> (target as RuntimeLambda).apply(value) as ObservableFuture
            12 -> (target as InitLambda).apply(value)
            else -> throw IllegalStateException("no function at case $caseIndex")
        }
    }

    override fun analyze(frame: AnalyzedFrame) {
        when (caseIndex) {
            // The pipeline's wrapper around the capturer's analyzer.
            7 -> (target as CallbackLambda).analyze(frame)
            22 -> ZivaCameraXCapturer.runAnalyze(target as ZivaCameraXCapturer, frame)
            else -> throw IllegalStateException("no analyzer at case $caseIndex")
        }
    }
}
