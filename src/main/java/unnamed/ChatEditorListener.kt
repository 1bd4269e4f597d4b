package unnamed

import android.view.KeyEvent
import android.widget.TextView
import com.example.livefun.NativeLiveActivity

/** Sends the chat line on the keyboard's send action (4, IME_ACTION_SEND). */
class ChatEditorListener(val activity: NativeLiveActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != 4) return false
        activity.sendMessage()
        return true
    }
}
