// Stands in for LiveKit's Room: rooms of one URL and room claim meet in a process-wide hub, no network.
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import io.livekit.android.room.RTCEngine;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;
import livekit.org.webrtc.EglBase;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoom {
    /** The room's options. */
    public static final class Settings {
        public boolean dynamicVideoEnabled;
    }

    /** Receives the room's events, each on the main thread. */
    public interface Listener {
        void onParticipantConnected(String identity, String name);

        void onParticipantDisconnected(String identity);

        void onTrackSubscribed(VideoFeed track, String identity);

        void onTrackUnsubscribed(VideoFeed track, String identity);

        void onDataReceived(byte[] data, String topic, String identity);

        void onDisconnected();
    }

    /** Hub key (URL and room claim) to the rooms connected there. */
    static final Map<String, List<LiveRoom>> hubs = new HashMap<>();

    public final RTCEngine engine;
    public final EglBase eglBase;
    public final Settings settings = new Settings();
    public final LocalParticipant localParticipant = new LocalParticipant(this);
    public boolean dynamicVideo;
    public Listener listener;
    private ConnectionState state = ConnectionState.DISCONNECTED;
    private String hub;
    /** Publisher to the remote track this room receives from it. */
    private final Map<LiveRoom, VideoFeed> subscribed = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public LiveRoom(Context context, RTCEngine engine, EglBase eglBase, RoomDependencySource dependencies, SessionScope session,
            TaskDispatcher dispatcher, BackgroundDispatcher background, AudioHandler audioHandler, SerializerConfig serializer,
            PresetValue preset, NetworkConfig network, StatsCollector stats, OptionsFactory options, CapturerFactory capturers,
            JavaAudioDeviceModule audioModule, WrapperFactory clients, OverrideFactory overrides, AudioProcessor audioProcessor,
            FactoryBundle defaults, TrackStatsPublisher publisherStats, TrackStatsSubscriber subscriberStats, DeferredFactory deferred) {
        this.engine = engine;
        this.eglBase = eglBase;
        engine.listener = this;
    }

    /** Fails on a blank URL or a token that is not three base64url parts with a JSON payload. */
    public Object connect(String url, String token, Continuation continuation) {
        if (url == null || url.isBlank()) throw new IllegalArgumentException("Server URL is blank");
        JSONObject claims;
        try {
            String[] parts = token.split("\\.", -1);
            for (String part : parts) {
                if (parts.length != 3 || !part.matches("[A-Za-z0-9_-]+")) throw new IllegalArgumentException();
            }
            claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        } catch (RuntimeException | JSONException e) {
            throw new IllegalArgumentException("Token is not a JWT");
        }
        localParticipant.identity = claims.optString("sub");
        localParticipant.name = claims.optString("name");
        JSONObject video = claims.optJSONObject("video");
        // Unlike LiveKit's Room, which signals a server over a web socket, joining only adds this
        // room to a process-wide list keyed by URL and the token's room claim; the token's
        // signature is never checked.
        synchronized (hubs) {
            hub = url + "#" + (video == null ? "" : video.optString("room"));
            List<LiveRoom> members = hubs.computeIfAbsent(hub, k -> new ArrayList<>());
            for (LiveRoom other : members) {
                post(() -> listener.onParticipantConnected(other.localParticipant.identity, other.localParticipant.name));
                other.post(() -> other.listener.onParticipantConnected(localParticipant.identity, localParticipant.name));
                // Only other rooms' cameras become subscribed tracks; no audio track is ever
                // delivered.
                if (other.localParticipant.cameraEnabled) subscribe(other);
            }
            members.add(this);
        }
        // The state jumps straight to CONNECTED with no CONNECTING stage, and the continuation is
        // never used; the call returns at once.
        state = ConnectionState.CONNECTED;
        return Unit.INSTANCE;
    }

    public ConnectionState getState() {
        return state;
    }

    public void disconnect(DisconnectReason reason) {
        leave();
        // No leave message goes anywhere; the other rooms just drop this one.
        state = ConnectionState.DISCONNECTED;
        post(() -> listener.onDisconnected());
    }

    /** Takes this participant out of its hub; the others lose its track and are told it left. */
    void leave() {
        synchronized (hubs) {
            List<LiveRoom> members = hubs.get(hub);
            if (members == null || !members.remove(this)) return;
            for (LiveRoom other : members) {
                other.unsubscribe(this);
                other.post(() -> other.listener.onParticipantDisconnected(localParticipant.identity));
            }
        }
    }

    /** The other rooms of the hub, or none when not connected. */
    List<LiveRoom> others() {
        synchronized (hubs) {
            List<LiveRoom> others = new ArrayList<>(hubs.getOrDefault(hub, List.of()));
            others.remove(this);
            return others;
        }
    }

    void subscribe(LiveRoom publisher) {
        VideoFeed track = new VideoFeed();
        subscribed.put(publisher, track);
        post(() -> listener.onTrackSubscribed(track, publisher.localParticipant.identity));
    }

    void unsubscribe(LiveRoom publisher) {
        VideoFeed track = subscribed.remove(publisher);
        if (track != null) post(() -> listener.onTrackUnsubscribed(track, publisher.localParticipant.identity));
    }

    void post(Runnable event) {
        main.post(() -> {
            if (listener != null) event.run();
        });
    }
}
