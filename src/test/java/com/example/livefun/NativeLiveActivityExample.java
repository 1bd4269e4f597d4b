/*
 * Launches the screen from command-line properties and prints what it shows: renderer visibility,
 * every text in layout order, the window's secure and keep-screen-on bits, whether permissions
 * were asked, and the latest toast. Extras come from -Dextras as name=value pairs, and camera and
 * microphone are granted unless -Dgrant=false.
 */
package com.example.livefun;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The README's start: launches the screen with -Dextras and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class NativeLiveActivityExample {
    @Test
    public void show() {
        List<Object> extras = new ArrayList<>();
        for (String pair : System.getProperty("extras", "").split(",")) {
            // The limit of 2 keeps any '=' inside the value; an entry without '=' is skipped, so
            // an empty property adds nothing.
            String[] kv = pair.split("=", 2);
            if (kv.length < 2) continue;
            extras.add(kv[0]);
            // Digits become an Integer and true or false a Boolean, as launch expects; for example
            // participantLimit=4 passes the int 4.
            extras.add(kv[1].matches("\\d+") ? (Object) Integer.valueOf(kv[1]) : kv[1].matches("true|false") ? (Object) Boolean.valueOf(kv[1]) : kv[1]);
        }
        if (!"false".equals(System.getProperty("grant")))
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(NativeLiveActivityTest.CAMERA, NativeLiveActivityTest.MIC);
        NativeLiveActivity a = NativeLiveActivityTest.launch(extras.toArray()).get();
        String out = "Renderers:";
        for (Object r : a.renderers) out += ((View) r).getVisibility() == View.VISIBLE ? " visible" : " hidden";
        out += "\n  " + String.join("\n  ", NativeLiveActivityTest.screen(a.chatList.getRootView()));
        int flags = a.getWindow().getAttributes().flags;
        out += "\nSecure: " + ((flags & 8192) != 0) + ", keep screen on: " + ((flags & 128) != 0);
        if (shadowOf(a).getLastRequestedPermission() != null) out += "\nAsks for camera and microphone";
        System.out.println(out + "\nToast: " + ShadowToast.getTextOfLatestToast());
    }
}
