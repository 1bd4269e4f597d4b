/*
 * Reads the permission answer map. When both camera and microphone are granted, it launches the
 * connecting LiveTask (case 17) in the activity's lifecycle scope; otherwise it shows the reason
 * as a toast and closes the screen.
 */
package unnamed

import com.example.livefun.NativeLiveActivity

/** The activity's result callbacks: 14 takes the camera and microphone answer. */
class PermissionsCallback(val caseIndex: Int, val activity: NativeLiveActivity) {

    fun onActivityResult(result: Any?) {
        val granted = result as Map<*, *>
        if (granted["android.permission.CAMERA"] == true && granted["android.permission.RECORD_AUDIO"] == true) {
            Coroutines.launch(LifecycleScopes.scopeOf(activity), null, null, LiveTask(activity, null, 17), 3)
        } else {
            activity.showToast("Servono fotocamera e microfono")
            activity.finish()
        }
    }
}
