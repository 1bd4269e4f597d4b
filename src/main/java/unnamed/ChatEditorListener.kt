/*
 * Sends the chat only for the keyboard's send action and returns true to mark it handled; any
 * other action returns false and is left to the default handling.
 */
package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.example.livefun.NativeLiveActivity

/** Sends the chat line on the keyboard's send action. */
class ChatEditorListener(val activity: NativeLiveActivity) : TextView.OnEditorActionListener {

    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEND) return false
        activity.sendMessage()
        return true
    }
}
