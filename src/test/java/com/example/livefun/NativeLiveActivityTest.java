/*
 * Checks a single NativeLiveActivity's layout, window flags, renderer threads and permission flow
 * under Robolectric, and holds helpers that LiveRoomTest reuses. launch turns name and value pairs
 * into a typed Intent and drives the activity through setup. screen collects texts depth-first, so
 * a test can compare a whole screen with one list.
 */
package com.example.livefun;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;
import java.util.*;
import livekit.org.webrtc.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import unnamed.RendererView;

@RunWith(RobolectricTestRunner.class)
public class NativeLiveActivityTest {
    static final String CAMERA = "android.permission.CAMERA", MIC = "android.permission.RECORD_AUDIO";
    /**
     * A fixed JWT-shaped token for tests that connect without building one per identity.
     */
    static final String TOKEN = "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJhbm5hIn0.c2ln";

    /** Starts the screen from an Intent with these extras: name, value, ... */
    static ActivityController<NativeLiveActivity> launch(Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeLiveActivity.class);
        // Pairs must be complete: an odd count throws when the missing value is read.
        for (int k = 0; k < extras.length; k += 2) {
            String name = (String) extras[k];
            // Anything that is not an Integer or Boolean is put as a String, so other types fail
            // the cast.
            if (extras[k + 1] instanceof Integer v) intent.putExtra(name, (int) v);
            else if (extras[k + 1] instanceof Boolean v) intent.putExtra(name, (boolean) v);
            else intent.putExtra(name, (String) extras[k + 1]);
        }
        // setup runs the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(NativeLiveActivity.class, intent).setup();
    }

    /** The texts on the screen (an empty input's hint), in layout order. */
    static List<String> screen(View view) {
        List<String> found = new ArrayList<>();
        // An empty TextView reports its hint, so the chat input reads "Scrivi un commento…".
        if (view instanceof TextView t) found.add(String.valueOf(t.length() > 0 ? t.getText() : t.getHint()));
        for (int k = 0; view instanceof ViewGroup && k < ((ViewGroup) view).getChildCount(); k++) found.addAll(screen(((ViewGroup) view).getChildAt(k)));
        return found;
    }

    @Test
    public void opensWithTheHostViewTwoHiddenCohostViewsHeaderChatAndButtons() {
        NativeLiveActivity a = launch("userName", "anna").get();
        // Expected texts follow depth-first layout order, with the header first and the bottom
        // buttons last.
        assertEquals(List.of("A", "La mia LIVE", "@anna  •  LIVE", "👤 + 2 CO-HOST", "×", "● CONNESSIONE…",
                "STAGEHUB: Benvenuti nella diretta ✨", "Scrivi un commento…", "➤", "🎙", "📹", "🔄", "PK", "👥", "🎁"), screen(a.chatList.getRootView()));
        View main = (View) a.renderers.get(0);
        // The default screen has three renderers, the first visible and filling its parent (-1 is
        // MATCH_PARENT).
        assertEquals(List.of(3, View.VISIBLE, -1, -1), List.of(a.renderers.size(), main.getVisibility(), main.getLayoutParams().width, main.getLayoutParams().height));
        for (int k = 1; k < 3; k++) {
            View view = (View) a.renderers.get(k);
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) view.getLayoutParams();
            // The two co-host views start invisible at 124 by 176 dp, at the top end, stacked with
            // top margins of 126 and 310 dp.
            assertEquals(List.of(View.INVISIBLE, a.dp(124), a.dp(176), Gravity.TOP | Gravity.END, a.dp(k == 1 ? 126 : 310)),
                    List.of(view.getVisibility(), p.width, p.height, p.gravity, p.topMargin));
        }
    }

    @Test
    public void gridFollowsTheLimitAndOnlyAModeratorGetsTheShield() {
        // Each row holds the participant limit, the moderator flag, and the expected columns and
        // rows; for example 6 seats give 3 columns and 2 rows.
        Object[][] cases = {{4, true, 2, 2}, {9, false, 3, 3}, {6, true, 3, 2}};
        for (Object[] c : cases) {
            NativeLiveActivity a = launch("participantLimit", c[0], "canModerate", c[1]).get();
            GridLayout grid = (GridLayout) ((View) a.renderers.get(0)).getParent();
            // The grid holds one renderer per seat.
            assertEquals(List.of(c[0], c[2], c[3]), List.of(grid.getChildCount(), grid.getColumnCount(), grid.getRowCount()));
            List<String> texts = screen(a.chatList.getRootView());
            assertTrue(texts.contains("▦ " + c[0] + " POSTI"));
            assertEquals(c[1], texts.contains("🛡"));
        }
    }

    @Test
    public void protectContentSecuresTheWindowAndDestroyClearsKeepScreenOn() {
        assertEquals(0, launch().get().getWindow().getAttributes().flags & FLAG_SECURE);
        ActivityController<NativeLiveActivity> screen = launch("protectContent", true);
        // protectContent adds FLAG_SECURE, and the screen keeps itself on while open.
        assertEquals(FLAG_SECURE | FLAG_KEEP_SCREEN_ON, screen.get().getWindow().getAttributes().flags & (FLAG_SECURE | FLAG_KEEP_SCREEN_ON));
        screen.destroy();
        // After destroy, the keep-screen-on bit is gone.
        assertEquals(0, screen.get().getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void eachRendererHasItsOwnEglThreadAndDestroyReleasesIt() throws InterruptedException {
        ActivityController<NativeLiveActivity> screen = launch("participantLimit", 4);
        List<EglThread> eglThreads = new ArrayList<>();
        // The threads are collected before destroy, which leaves each renderer's eglThread null.
        for (Object view : screen.get().renderers) eglThreads.add(((RendererView) view).eglRenderer.eglThread);
        screen.destroy();
        Set<Thread> seen = new HashSet<>(Set.of(Thread.currentThread()));
        for (int k = 0; k < 4; k++) {
            SurfaceEglRenderer r = ((RendererView) screen.get().renderers.get(k)).eglRenderer;
            Thread thread = eglThreads.get(k).handler.getLooper().getThread();
            // A false add would mean two renderers share a thread or one uses the test thread.
            assertTrue(seen.add(thread));
            assertSame(thread, eglThreads.get(k).eglSession.thread);
            // Waits up to 5 s for the thread to end before checking that it stopped and released
            // its session.
            thread.join(5000);
            assertEquals(List.of(false, true), List.of(thread.isAlive(), eglThreads.get(k).eglSession.released));
            assertEquals(Arrays.asList(null, null, null), Arrays.asList(r.eglThread, r.drawer, r.eglBase));
        }
    }

    @Test
    public void thePermissionAnswerStartsTheLiveOrClosesTheScreen() {
        // answer, token, then the status, the latest toast and whether the screen closes
        Object[][] cases = {{0, TOKEN, "● LIVE", null, false}, {-1, TOKEN, "● CONNESSIONE…", "Servono fotocamera e microfono", true}};
        for (Object[] c : cases) {
            NativeLiveActivity a = launch("serverUrl", "wss://live.example", "accessToken", c[1]).get();
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            assertEquals(List.of(CAMERA, MIC), List.of(asked.requestedPermissions));
            // The camera is always granted (0); the case's answer, 0 or -1 for denied, goes to the
            // microphone.
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {0, (int) c[0]});
            shadowOf(Looper.getMainLooper()).idle();
            // String.valueOf turns a missing toast into "null", matching the null expected in the
            // granted case.
            assertEquals(List.of(c[2], String.valueOf(c[3]), c[4]), List.of(a.statusText.getText().toString(), String.valueOf(ShadowToast.getTextOfLatestToast()), a.isFinishing()));
        }
    }
}
