// Stands in for the Kotlin lambda that turns a click into a call of its action.
package unnamed;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {
    public final Action action;

    public ActionClickListener(Action action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.invoke();
    }
}
