// Stands in for LiveKit's Room: its engine, EGL base, settings, state and local participant.
package unnamed;

import android.content.Context;
import io.livekit.android.room.a;
import java.util.Base64;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;
import livekit.org.webrtc.h;

public class LiveRoom {
    /** Stands in for LiveKit's RoomOptions. */
    public static final class Settings {
        public boolean dynamicVideoEnabled;
    }

    public final a engine;
    public final h eglBase;
    public final Settings settings = new Settings();
    public final LocalParticipant s0 = new LocalParticipant();
    public boolean dynamicVideo;
    private ConnectionState state = ConnectionState.DISCONNECTED;

    public LiveRoom(Context context, a engine, h eglBase, RoomDependencySource dependencies, SessionScope session,
            TaskDispatcher dispatcher, BackgroundDispatcher background, AudioHandler audioHandler, SerializerConfig serializer,
            PresetValue preset, NetworkConfig network, StatsCollector stats, OptionsFactory options, CapturerFactory capturers,
            JavaAudioDeviceModule audioModule, WrapperFactory clients, OverrideFactory overrides, AudioProcessor audioProcessor,
            FactoryBundle defaults, TrackStatsPublisher publisherStats, TrackStatsSubscriber subscriberStats, DeferredFactory deferred) {
        this.engine = engine;
        this.eglBase = eglBase;
    }

    /** Fails on a blank URL or a token that is not three dot-separated base64url parts. */
    public Object connect(String url, String token, az continuation) {
        if (url == null || url.isBlank()) throw new IllegalArgumentException("Server URL is blank");
        String[] parts = token == null ? new String[0] : token.split("\\.", -1);
        if (parts.length != 3) throw new IllegalArgumentException("Token is not a JWT");
        for (String part : parts) {
            if (!part.matches("[A-Za-z0-9_-]+")) throw new IllegalArgumentException("Token is not a JWT");
            Base64.getUrlDecoder().decode(part);
        }
        state = ConnectionState.CONNECTED;
        return kh2.a;
    }

    public ConnectionState getState() {
        return state;
    }

    public void disconnect(DisconnectReason reason) {
        state = ConnectionState.DISCONNECTED;
    }
}
