package unnamed

import com.valsaza.webrtc.ZivaCameraXCapturer

/**
 * The capturer's main-thread tasks merged into one class; [caseIndex] selects the body: 0 starts
 * the lifecycle, 1 destroys it, 2 releases the provider.
 */
class CapturerLambda : Runnable {

    val capturer: ZivaCameraXCapturer
    val caseIndex: Int

    constructor(capturer: ZivaCameraXCapturer, caseIndex: Int) {
        this.capturer = capturer
        this.caseIndex = caseIndex
    }

    override fun run() {
        when (caseIndex) {
            0 -> ZivaCameraXCapturer.runInitialize(capturer)
            1 -> ZivaCameraXCapturer.runDispose(capturer)
            2 -> ZivaCameraXCapturer.runStopCapture(capturer)
            else -> throw IllegalStateException("no task at case $caseIndex")
        }
    }
}
