package unnamed

import com.example.livefun.NativeLiveActivity

/**
 * The activity's lambdas merged into one class: 0 and 10-16 read the intent's extras once, for its
 * lazy values; 1-9 are the buttons.
 */
class ActivityAction(val activity: NativeLiveActivity, val caseIndex: Int) : Action {

    override fun invoke(): Any? {
        val intent = activity.intent
        return when (caseIndex) {
            0 -> intent.getStringExtra("liveId")
            8 -> activity.finish()
            9 -> activity.sendMessage()
            10 -> intent.getBooleanExtra("isHost", false)
            11 -> intent.getBooleanExtra("canModerate", false)
            12 -> intent.getStringExtra("serverUrl")
            13 -> intent.getStringExtra("accessToken")
            14 -> intent.getIntExtra("participantLimit", 1)
            15 -> intent.getStringExtra("userName") ?: ""
            16 -> intent.getStringExtra("userInfo")
            // 1-7: the room's controls come with a later issue.
            else -> null
        }
    }
}
