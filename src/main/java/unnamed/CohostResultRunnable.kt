/*
 * Shows one toast: a failure wins whatever enabled says; otherwise enabled picks approved over
 * revoked.
 */
package unnamed

import com.example.livefun.NativeLiveActivity

/** Tells the moderator how a co-host change ended. */
class CohostResultRunnable(val activity: NativeLiveActivity, val ok: Boolean, val enabled: Boolean) : Runnable {

    override fun run() {
        activity.showToast(
            when {
                !ok -> "Modifica co-host non riuscita"
                enabled -> "Co-host approvato"
                else -> "Co-host revocato"
            }
        )
    }
}
