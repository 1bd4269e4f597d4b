// Stands in for the Dagger factory of WebRTC's audio device module, whose inputs are set as fields.
package unnamed;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

public final class SourceBundle implements Source {
    public Source primary;
    public Source context;
    public Source secondary;
    public Source tertiary;
    public Source options;
    public Source extras;

    @Override
    public Object get() {
        for (Source input : new Source[] {primary, context, secondary, tertiary, options, extras}) input.get();
        return new JavaAudioDeviceModule();
    }
}
