/*
 * Runs several NativeLiveActivity screens in one Robolectric process against a shared room and
 * checks what each shows and publishes. join grants camera and microphone, builds the extras
 * around a generated token and idles the main looper, so the connect has finished when a test gets
 * its screen. Later idle calls let posted UI tasks and the other screens' events run. click and
 * pick drive the screens through their labelled views and dialogs. The co-host tests run a
 * CohostBackend on a local port and poll with await, since its answer arrives off the main thread.
 */
package com.example.livefun;

import static com.example.livefun.NativeLiveActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import java.util.*;
import java.util.function.BooleanSupplier;
import backend.CohostBackend;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import unnamed.*;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    static int rooms;
    /**
     * JUnit makes a new instance per test, so the static counter gives each test its own room,
     * such as room1 then room2.
     */
    final String url = "wss://live.example", room = "room" + ++rooms;

    /** A JWT-shaped token for this room: identity, name (the identity capitalised). */
    String token(String id) {
        // For example "bea" becomes "Bea", the label the other screens show.
        String name = id.substring(0, 1).toUpperCase() + id.substring(1);
        String claims = "{\"sub\":\"" + id + "\",\"name\":\"" + name + "\",\"video\":{\"room\":\"" + room + "\"}}";
        // Only the middle segment carries test data: the claims, Base64url-encoded without
        // padding, between a fixed header and signature.
        return "eyJhbGciOiJIUzI1NiJ9." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes()) + ".c2ln";
    }

    /** A screen with both permissions, joined to this room as the identity, with these extras too. */
    ActivityController<NativeLiveActivity> join(String id, Object... extras) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, MIC);
        // Later pairs are put after these, so an extra given twice, such as serverUrl, takes its
        // last value.
        List<Object> all = new ArrayList<>(List.of("serverUrl", url, "accessToken", token(id), "userName", id));
        all.addAll(List.of(extras));
        ActivityController<NativeLiveActivity> screen = launch(all.toArray());
        idle();
        return screen;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> chat(NativeLiveActivity a) {
        return screen(a.chatList);
    }

    /** Clicks the screen's button with this label. */
    static void click(NativeLiveActivity a, String label) {
        Deque<View> views = new ArrayDeque<>(List.of(a.chatList.getRootView()));
        // Walks the view tree breadth first and clicks every TextView whose text equals the label
        // exactly, not just the first one.
        for (View v; (v = views.poll()) != null; ) {
            if (v instanceof TextView t && label.contentEquals(t.getText())) v.performClick();
            // The inner loop runs only for a ViewGroup, queuing its children.
            for (int k = 0; v instanceof ViewGroup g && k < g.getChildCount(); k++) views.add(g.getChildAt(k));
        }
    }

    @Test
    public void aHostGoesLiveWithItsMirroredCameraInRendererZeroAndItsMicrophone() {
        NativeLiveActivity host = join("anna", "isHost", true).get();
        LocalParticipant me = host.room.localParticipant;
        RendererView main = (RendererView) host.renderers.get(0);
        assertEquals("● LIVE", host.statusText.getText().toString());
        // Renderer 0 shows the host's own camera mirrored, with camera and microphone both
        // published.
        assertEquals(List.of(main, true, true, true), Arrays.asList(host.activeRenderers.get(me.camera), main.mirror, me.cameraEnabled, me.microphoneEnabled));
    }

    @Test
    public void aBlankUrlOrATokenThatIsNoJwtGoesOfflineWithTheReasonAndPublishesNothing() {
        // Each row holds the server URL, the token and the expected toast.
        String[][] cases = {{"", token("anna"), "Server URL is blank"}, {url, "eyJh.bad", "Token is not a JWT"}};
        for (String[] c : cases) {
            NativeLiveActivity host = join("anna", "isHost", true, "serverUrl", c[0], "accessToken", c[1]).get();
            assertEquals(List.of("● OFFLINE", c[2], false, false), List.of(host.statusText.getText().toString(),
                    ShadowToast.getTextOfLatestToast(), host.room.localParticipant.cameraEnabled, host.room.localParticipant.microphoneEnabled));
        }
    }

    @Test
    public void aViewerShowsTheHostAndTheHostGreetsItOnlyTheFirstTime() {
        NativeLiveActivity host = join("anna", "isHost", true).get();
        ActivityController<NativeLiveActivity> viewer = join("bea");
        // The viewer's only active renderer is its renderer 0, showing the host's track.
        assertEquals(List.of(viewer.get().renderers.get(0)), new ArrayList<>(viewer.get().activeRenderers.values()));
        assertEquals(Map.of("bea", "Bea"), host.participantLabels);
        viewer.destroy();
        // Rejoining as bea keeps a single label, and the greeting count stays at 1.
        join("bea");
        assertEquals(Map.of("bea", "Bea"), host.participantLabels);
        assertEquals(1, Collections.frequency(chat(host), "STAGEHUB: 👋 Bea è nella live"));
    }

    @Test
    public void closingAConnectedScreenLeavesTheRoomAndTheOthersLetItGo() {
        ActivityController<NativeLiveActivity> host = join("anna", "isHost", true);
        NativeLiveActivity viewer = join("bea").get();
        VideoFeed hostTrack = (VideoFeed) viewer.activeRenderers.keySet().iterator().next();
        host.destroy();
        idle();
        assertEquals(ConnectionState.DISCONNECTED, host.get().room.getState());
        // The host leaving empties the viewer's labels and renderers and detaches the host track's
        // renderers.
        assertEquals(List.of(Map.of(), Map.of(), Set.of()), List.of(viewer.participantLabels, viewer.activeRenderers, hostTrack.renderers));
        // A fresh screen sees only bea, so the host is gone from the room.
        assertEquals(Map.of("bea", "Bea"), join("cleo").get().participantLabels);
    }

    static boolean atBottom(NativeLiveActivity a) {
        // True when the scroll offset plus the visible height reaches the content's full height.
        return a.chatScroll.getScrollY() + a.chatScroll.getHeight() == a.chatList.getHeight();
    }

    @Test
    public void messagesSentByButtonOrKeyboardShowAtOnceThenInTheOtherChatInOrderAtTheBottom() {
        NativeLiveActivity anna = join("anna", "userInfo", "VIP").get();
        NativeLiveActivity bea = join("bea").get();
        List<String> sent = new ArrayList<>();
        for (int k = 0; k < 10; k++) {
            anna.chatInput.setText(" ciao " + k + " ");
            click(anna, "➤");
            anna.chatInput.setText("come va? " + k);
            anna.chatInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
            // The expected lines show the input trimmed and the sender's userInfo after a dot.
            sent.addAll(List.of("anna · VIP: ciao " + k, "anna · VIP: come va? " + k));
        }
        // Skips the welcome and the greeting for the other user; the sender's own lines are there
        // before any idle, and its input is cleared.
        assertEquals(List.of("", sent), List.of(anna.chatInput.getText().toString(), chat(anna).subList(2, 22)));
        idle();
        assertEquals(sent, chat(bea).subList(2, 22));
        // A positive scroll on bea shows that the chat actually scrolled, so the bottom check is
        // not met trivially.
        assertTrue(atBottom(anna) && atBottom(bea) && bea.chatScroll.getScrollY() > 0);
    }

    @Test
    public void aBlankMessageIsNeitherShownNorSent() {
        NativeLiveActivity anna = join("anna").get();
        NativeLiveActivity bea = join("bea").get();
        anna.chatInput.setText("   ");
        click(anna, "➤");
        anna.chatInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        // Both chats keep just their welcome and greeting lines.
        assertEquals(List.of(2, 2), List.of(chat(anna).size(), chat(bea).size()));
    }

    @Test
    public void micAndCameraButtonsFlipDimAndFollowOnlyForOneWhoPublishes() {
        NativeLiveActivity host = join("anna", "isHost", true).get();
        NativeLiveActivity viewer = join("bea").get();
        click(host, "🎙");
        click(host, "📹");
        click(viewer, "🎙");
        idle();
        // The host's mic and camera go off, dim to 0.4 and stop publishing, so the viewer loses
        // its renderer; the viewer's own mic click flips only its flag.
        assertEquals(List.of(false, false, 0.4f, 0.4f, false, false, Map.of()), List.of(host.micEnabled, host.camEnabled, host.micButton.getAlpha(),
                host.camButton.getAlpha(), host.room.localParticipant.microphoneEnabled, host.room.localParticipant.cameraEnabled, viewer.activeRenderers));
        assertEquals(List.of(false, false), List.of(viewer.micEnabled, viewer.room.localParticipant.microphoneEnabled));
        click(host, "🎙");
        click(host, "📹");
        idle();
        assertEquals(List.of(true, true, 1f, 1f), List.of(host.room.localParticipant.microphoneEnabled, host.room.localParticipant.cameraEnabled, host.micButton.getAlpha(), host.camButton.getAlpha()));
        // Turning the host camera back on reattaches it in the viewer's renderer 0.
        assertEquals(List.of(viewer.renderers.get(0)), new ArrayList<>(viewer.activeRenderers.values()));
    }

    @Test
    public void switchingTheCameraMirrorsThePreviewOnlyForTheFrontOne() {
        NativeLiveActivity host = join("anna", "isHost", true).get();
        RendererView preview = (RendererView) host.renderers.get(0);
        click(host, "🔄");
        // The first switch leaves the front camera, so the preview is not mirrored; the second
        // switch restores both.
        assertEquals(List.of(false, false), List.of(host.room.localParticipant.frontCamera, preview.mirror));
        click(host, "🔄");
        assertEquals(List.of(true, true), List.of(host.room.localParticipant.frontCamera, preview.mirror));
    }

    @Test
    public void pkAndGiftGoThroughTheChat() {
        NativeLiveActivity anna = join("anna").get();
        NativeLiveActivity bea = join("bea").get();
        click(anna, "PK");
        click(anna, "🎁");
        idle();
        // Both lines reach both chats at the same positions, after the welcome and greeting.
        for (NativeLiveActivity a : List.of(anna, bea)) assertEquals(List.of("anna: ⚔ PK", "anna: 🎁"), chat(a).subList(2, 4));
    }

    @Test
    public void theParticipantsButtonListsTheOthersOrSaysNobodyIsThere() {
        NativeLiveActivity anna = join("anna").get();
        click(anna, "👥");
        assertEquals("Nessun altro nella live", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        join("bea");
        join("cleo");
        click(anna, "👥");
        // Items follow join order and show the capitalised names.
        assertEquals(List.of("Bea", "Cleo"), List.of(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
    }

    @Test
    public void closeFinishesTheScreenAndItsDestroyLeavesTheRoom() {
        ActivityController<NativeLiveActivity> anna = join("anna");
        NativeLiveActivity bea = join("bea").get();
        click(anna.get(), "×");
        assertTrue(anna.get().isFinishing());
        anna.destroy();
        idle();
        assertEquals(List.of(ConnectionState.DISCONNECTED, Map.of()), List.of(anna.get().room.getState(), bea.participantLabels));
    }

    /** Opens the 🛡 dialog and picks this item: its label. */
    static String pick(NativeLiveActivity moderator, int item) {
        click(moderator, "🛡");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        dialog.clickOnItem(item);
        // Returns the item as shown, so after an approval it reads "✓ Bea".
        return dialog.getItems()[item].toString();
    }

    /** Idles the main looper until the background work is seen done, 5 s at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 500 rounds of 10 ms cap the wait at 5 s; idling each round runs what the background work
        // posted to the main thread.
        for (int k = 0; k < 500 && !done.getAsBoolean(); k++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aModeratorApprovesAViewerWhoThenPublishesAndRevokesIt() throws Exception {
        // Port 0 lets the system pick a free port.
        CohostBackend backend = new CohostBackend("127.0.0.1", 0);
        try {
            // Only this screen passes roomName, the key the backend's approvals are recorded
            // under.
            NativeLiveActivity mod = join("anna", "isHost", true, "canModerate", true, "participantLimit", 4, "roomName", room, "serverUrl", backend.url()).get();
            NativeLiveActivity viewer = join("bea", "serverUrl", backend.url()).get();
            LocalParticipant bea = viewer.room.localParticipant;
            assertEquals("Bea", pick(mod, 0));
            awaitToast("Co-host approvato");
            assertEquals(List.of(Map.of(room, Set.of("bea")), Set.of("bea"), true, true), List.of(backend.approved, mod.approvedCohosts, bea.cameraEnabled, bea.microphoneEnabled));
            // Once approved, bea's own camera appears in its renderer 1.
            assertEquals(viewer.renderers.get(1), viewer.activeRenderers.get(bea.camera));
            // The moderator now shows its own camera and bea's in renderers 0 and 1.
            assertEquals(mod.renderers.subList(0, 2), new ArrayList<>(mod.activeRenderers.values()));
            assertEquals("✓ Bea", pick(mod, 0));
            awaitToast("Co-host revocato");
            assertEquals(List.of(Map.of(room, Set.of()), Set.of(), false, false), List.of(backend.approved, mod.approvedCohosts, bea.cameraEnabled, bea.microphoneEnabled));
            assertEquals(mod.renderers.subList(0, 1), new ArrayList<>(mod.activeRenderers.values()));
        } finally {
            // Stops the server even when an assertion fails.
            backend.server.stop(0);
        }
    }

    @Test
    public void withoutARoomOrWithTheServerDownTheApprovalFailsAndNothingChanges() throws Exception {
        CohostBackend backend = new CohostBackend("127.0.0.1", 0);
        // Without a roomName extra, the first pick fails with one toast; once the server is
        // stopped, the second pick fails with another.
        NativeLiveActivity mod = join("anna", "canModerate", true, "participantLimit", 4, "serverUrl", backend.url()).get();
        NativeLiveActivity viewer = join("bea", "serverUrl", backend.url()).get();
        pick(mod, 0);
        awaitToast("Modifica co-host non riuscita");
        backend.server.stop(0);
        pick(mod, 0);
        awaitToast("Richiesta co-host non riuscita");
        // Neither failure records an approval or makes bea publish.
        assertEquals(List.of(Map.of(), Set.of(), false, Map.of()), List.of(backend.approved, mod.approvedCohosts, viewer.room.localParticipant.cameraEnabled, viewer.activeRenderers));
    }
}
