package unnamed

import com.example.livefun.NativeLiveActivity

/** The activity's UI lambdas: 3 tells that a co-host request failed. */
class ActivityUiRunnable(val activity: NativeLiveActivity, val caseIndex: Int) : Runnable {

    override fun run() {
        activity.showToast("Richiesta co-host non riuscita")
    }
}
