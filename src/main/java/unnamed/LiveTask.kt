package unnamed

import com.example.livefun.NativeLiveActivity
import org.json.JSONObject

/** The activity's suspend lambdas: 17 connects the room, 18 publishes one chat line. */
class LiveTask : wa2, el0 {

    var label = 0
    val caseIndex: Int
    val activity: NativeLiveActivity
    val text: String?

    constructor(activity: NativeLiveActivity, completion: az?, caseIndex: Int) : super(2, completion) {
        this.activity = activity
        this.text = null
        this.caseIndex = caseIndex
    }

    constructor(activity: NativeLiveActivity, text: String, completion: az?, caseIndex: Int) : super(2, completion) {
        this.activity = activity
        this.text = text
        this.caseIndex = caseIndex
    }

    override fun e(value: Any?, completion: Any?): Any? = (m(completion as az, value) as LiveTask).p(kh2.a)

    override fun m(completion: az, value: Any?): az =
        if (caseIndex == 17) LiveTask(activity, completion, 17) else LiveTask(activity, text!!, completion, 18)

    override fun p(result: Any?): Any? {
        val suspended = yz.COROUTINE_SUSPENDED
        try {
            if (label == 0) {
                label = 1
                val outcome = if (caseIndex == 17) {
                    activity.room.connect(activity.serverUrl.value as String?, activity.accessToken.value as String?, this)
                } else {
                    val packet = JSONObject()
                        .put("name", activity.userName.value)
                        .put("text", text)
                        .put("info", activity.userInfo.value)
                        .toString()
                    activity.room.s0.w(packet.toByteArray(mt.a), x10.RELIABLE, "zivalive.chat", this)
                }
                if (outcome === suspended) return suspended
            } else {
                aa1.U(result)
            }
            if (caseIndex == 17) activity.statusText.text = "● LIVE"
        } catch (e: Exception) {
            if (caseIndex == 17) activity.statusText.text = "● OFFLINE"
            activity.showToast(e.message ?: e.toString())
        }
        return kh2.a
    }
}
