package unnamed

import com.valsaza.webrtc.ZivaCameraXCapturer

/**
 * Tasks that carry a capturer and a future, merged into one class; [caseIndex] selects the body.
 * Case 21 binds the camera once the provider future is done.
 */
class PairLambda : Runnable {

    val caseIndex: Int
    val capturer: ZivaCameraXCapturer
    val future: ChainedFuture

    constructor(caseIndex: Int, capturer: ZivaCameraXCapturer, future: ChainedFuture) {
        this.caseIndex = caseIndex
        this.capturer = capturer
        this.future = future
    }

    override fun run() {
        when (caseIndex) {
            21 -> ZivaCameraXCapturer.runBindCamera(capturer, future)
            else -> throw IllegalStateException("no task at case $caseIndex")
        }
    }
}
