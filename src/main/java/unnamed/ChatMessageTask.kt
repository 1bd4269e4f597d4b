package unnamed

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.example.livefun.NativeLiveActivity

/** The activity's UI lambdas: 6 appends one chat line and scrolls the chat to the bottom. */
class ChatMessageTask(
    val activity: NativeLiveActivity,
    val author: String?,
    val text: String?,
    val info: String?,
    val caseIndex: Int,
) : Runnable {

    override fun run() {
        val line = TextView(activity)
        line.text = author + (if (info.isNullOrBlank()) "" else " · $info") + ": " + text
        line.setTextColor(Color.WHITE)
        line.textSize = 13f
        activity.chatList.addView(line)
        val scroll = activity.chatScroll
        scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
    }
}
