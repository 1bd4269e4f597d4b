/*
 * Builds a live-streaming screen entirely in code, connects it to a LiveKit-based room and tears
 * both down when the activity is destroyed. The constructor sets up lazily computed values and
 * registers a permission launcher, which has to happen before the activity is started. onCreate
 * lays out either one main view with two co-host views or a grid of tiles, and wires the room's
 * dependency graph. It also gives each video view its own EGL thread, then either starts the live
 * task or asks for camera and microphone permission. attachTrack maps video tracks onto free views
 * through activeRenderers; onDestroy detaches those tracks, leaves the room and releases each
 * view's EGL thread in turn.
 */
package com.example.livefun;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.livekit.android.room.RTCEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import livekit.org.webrtc.VideoFrame;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;
import livekit.org.webrtc.EglBase;
import livekit.org.webrtc.EglThread;
import livekit.org.webrtc.SurfaceEglRenderer;

import unnamed.Action;
import unnamed.ActionClickListener;
import unnamed.ActivityAction;
import unnamed.AdapterFactory;
import unnamed.AudioHandler;
import unnamed.AudioProcessor;
import unnamed.BackgroundDispatcher;
import unnamed.BaseCompatActivity;
import unnamed.BaseEglRenderer;
import unnamed.BundleFactory;
import unnamed.CachedSource;
import unnamed.CapturerFactory;
import unnamed.ChatEditorListener;
import unnamed.ChatMessageTask;
import unnamed.ClientFactory;
import unnamed.CodecFactory;
import unnamed.CombinedFactory;
import unnamed.CombinedSourceFactory;
import unnamed.CompatContextListener;
import unnamed.CompatStateProvider;
import unnamed.CompositeFactory;
import unnamed.ConditionalFactory;
import unnamed.ConnectionFactoryBuilder;
import unnamed.ConnectionState;
import unnamed.ContextFactory;
import unnamed.ContextModule;
import unnamed.Coroutines;
import unnamed.DeferredFactory;
import unnamed.DefaultFactory;
import unnamed.DefaultOptions;
import unnamed.DelegatingFactory;
import unnamed.DisconnectReason;
import unnamed.DispatcherHolder;
import unnamed.EglCleanupTask;
import unnamed.EglConnectionTask;
import unnamed.EglContextRef;
import unnamed.EglSession;
import unnamed.EglThreadHandler;
import unnamed.EmptyFactory;
import unnamed.FactoryBundle;
import unnamed.FrameDrawer;
import unnamed.HandlerCallback;
import unnamed.InstanceSource;
import unnamed.KeyedRegistry;
import unnamed.LauncherObserver;
import unnamed.LazyFactory;
import unnamed.LazyValue;
import unnamed.LeaveRequest;
import unnamed.LifecycleContainer;
import unnamed.LifecycleScopes;
import unnamed.LifecycleStage;
import unnamed.LifecycleTracker;
import unnamed.LinkedFactory;
import unnamed.ListUtils;
import unnamed.ListeningFactory;
import unnamed.LiveRoom;
import unnamed.LiveTask;
import unnamed.LogLevel;
import unnamed.LogWriter;
import unnamed.MappingFactory;
import unnamed.MessageBuilder;
import unnamed.ModuleFactory;
import unnamed.NetworkConfig;
import unnamed.NoOpFactory;
import unnamed.OptionsFactory;
import unnamed.OverrideFactory;
import unnamed.OverrideProvider;
import unnamed.PairFactory;
import unnamed.PermissionsCallback;
import unnamed.PermissionsContract;
import unnamed.PresetValue;
import unnamed.ReleaseHook;
import unnamed.ReleaseTask;
import unnamed.RendererView;
import unnamed.ResultLauncher;
import unnamed.ResultRegistry;
import unnamed.RoomDependencies;
import unnamed.RoomDependencySource;
import unnamed.RuntimeUtils;
import unnamed.ScaleMode;
import unnamed.ScopedProviders;
import unnamed.SdkOverrides;
import unnamed.SerializerConfig;
import unnamed.SessionScope;
import unnamed.SignalChannel;
import unnamed.SignalRequest;
import unnamed.SingleProviders;
import unnamed.SingleSourceFactory;
import unnamed.Source;
import unnamed.SourceBundle;
import unnamed.SourceFactory;
import unnamed.StaticSources;
import unnamed.StatsCollector;
import unnamed.StatsFactory;
import unnamed.StringUtils;
import unnamed.SwitchingSource;
import unnamed.TaskDispatcher;
import unnamed.TextFormats;
import unnamed.TrackStatsPublisher;
import unnamed.TrackStatsSubscriber;
import unnamed.VideoFeed;
import unnamed.WrappedFactory;
import unnamed.WrapperFactory;

public final class NativeLiveActivity extends BaseCompatActivity {
    public static final int DEFAULT_MODE = 0;

    public EditText chatInput;
    public TextView micButton;
    public TextView camButton;
    public LiveRoom room;
    public TextView statusText;
    public LinearLayout chatList;
    public ScrollView chatScroll;
    public final int accentColor;
    /**
     * Every video view made in onCreate, kept in creation order; in the single-host layout the
     * first entry is the full-screen main view, which attachTrack picks through ListUtils.first.
     */
    public final ArrayList renderers;
    // video track -> renderer currently showing it
    public final LinkedHashMap activeRenderers;

    public boolean micEnabled;

    public boolean camEnabled;
    /**
     * Each LazyValue wraps an ActivityAction built with this activity and its own integer code;
     * the rest of the class reads these values only through getValue.
     */
    public final LazyValue liveId;
    public final LazyValue isHost;
    public final LazyValue canModerate;
    public final LazyValue serverUrl;
    public final LazyValue accessToken;
    public final LinkedHashMap participantLabels;
    public final LinkedHashSet knownParticipants;
    // identities the moderator approved as co-hosts
    public final LinkedHashSet approvedCohosts;
    /**
     * Read by participantCount(), which decides the whole video layout, the seats badge and
     * whether the moderation button exists.
     */
    public final LazyValue participantLimit;
    public final LazyValue userName;
    public final LazyValue userInfo;
    /**
     * Registered in the constructor and launched at the end of onCreate when camera or microphone
     * permission is missing.
     */
    public final ResultLauncher permissionLauncher;

    /**
     * Order matters here: state and context hooks are registered first, then the collections and
     * lazy values are created, and the permission launcher is registered last. That registration
     * throws once the lifecycle has reached STARTED, so it must run before the activity starts.
     */
    public NativeLiveActivity() {
        ((KeyedRegistry) this.savedStateController.registry).registerProvider("androidx:appcompat", new CompatStateProvider(this));
        addContextListener(new CompatContextListener(this));
        // Color.rgb(255, 45, 120) fills the avatar circle and the gift button background.
        this.accentColor = Color.rgb(255, 45, 120);
        this.renderers = new ArrayList();
        this.activeRenderers = new LinkedHashMap();
        this.micEnabled = true;
        this.camEnabled = true;
        this.liveId = new LazyValue(new ActivityAction(this, 0));
        this.isHost = new LazyValue(new ActivityAction(this, 10));
        this.canModerate = new LazyValue(new ActivityAction(this, 11));
        this.serverUrl = new LazyValue(new ActivityAction(this, 12));
        this.accessToken = new LazyValue(new ActivityAction(this, 13));
        this.participantLabels = new LinkedHashMap();
        this.knownParticipants = new LinkedHashSet();
        this.approvedCohosts = new LinkedHashSet();
        this.participantLimit = new LazyValue(new ActivityAction(this, 14));
        this.userName = new LazyValue(new ActivityAction(this, 15));
        this.userInfo = new LazyValue(new ActivityAction(this, 16));
        // The contract and callback are bound to the launcher key here; the launch in onCreate
        // reuses this same contract through the ResultLauncher.
        PermissionsContract contract = new PermissionsContract(0);
        PermissionsCallback callback = new PermissionsCallback(14, this);
        ResultRegistry registry = this.resultRegistry;
        // Each registration gets its own key from the per-activity counter, e.g. the first one
        // becomes "activity_rq#0"; the launch in onCreate looks its request code up under this
        // same key.
        String key = "activity_rq#" + this.requestCounter.getAndIncrement();
        LinkedHashMap map = registry.lifecycleContainers;
        LifecycleTracker lifecycle = this.lifecycleTracker;
        // STARTED or any later stage counts as too late, since compareTo orders the lifecycle
        // stages.
        if (lifecycle.currentState.compareTo(LifecycleStage.STARTED) >= 0) {
            String message = "LifecycleOwner " + this + " is attempting to register while current state is " + lifecycle.currentState + ". LifecycleOwners must call register before they are STARTED.";
            throw new IllegalStateException(message);
        }
        registry.registerKey(key);
        // An existing container for the key is reused so its earlier observers stay attached;
        // otherwise a new one bound to this activity's lifecycle is made, and the put below stores
        // it either way.
        LifecycleContainer container = (LifecycleContainer) map.get(key);
        if (container == null) {
            container = new LifecycleContainer(lifecycle);
        }
        LauncherObserver observer = new LauncherObserver(registry, key, callback, contract);
        container.lifecycle.addObserver(observer);
        container.observers.add(observer);
        map.put(key, container);
        this.permissionLauncher = new ResultLauncher(registry, key, contract);
    }

    // Shows the track on a free renderer; a mirrored track of the host takes the main renderer.
    public static final void attachTrack(NativeLiveActivity activity, VideoFeed track, boolean mirror) {
        // Trace for the single-host layout, where renderers is [main, coHost0, coHost1]: a
        // non-mirrored track takes coHost0 if no track uses it, then coHost1. A third such track
        // finds no free view and returns without being shown. A mirrored track on the host always
        // takes main and replaces whatever track was on it.
        ArrayList renderers = activity.renderers;
        LinkedHashMap activeRenderers = activity.activeRenderers;
        // A track already in the map is left untouched, so calling again for the same track does
        // nothing.
        if (!activeRenderers.containsKey(track)) {
            RendererView renderer;
            // The free-view search covers non-mirrored tracks, non-hosts and an empty renderer
            // list; with an empty list it finds nothing and returns before ListUtils.first could
            // be reached.
            if (!mirror || !((Boolean) activity.isHost.getValue()) || renderers.isEmpty()) {
                renderer = null;
                for (Object candidate : renderers) {
                    if (!activeRenderers.values().contains(candidate)) {
                        renderer = (RendererView) candidate;
                        break;
                    }
                }
                if (renderer == null) {
                    return;
                }
            } else {
                renderer = (RendererView) ListUtils.first(renderers);
            }
            // Only the host branch can choose a view that is already in use, so the entry
            // currently pointing at it is found by value here.
            Map.Entry previous = null;
            for (Object item : activeRenderers.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if (Objects.equals(entry.getValue(), renderer)) {
                    previous = entry;
                    break;
                }
            }
            // The old track is detached and removed before the new one is added, so each view
            // shows at most one track and the map holds at most one entry per view.
            if (previous != null) {
                ((VideoFeed) previous.getKey()).removeRenderer(renderer);
                activeRenderers.remove(previous.getKey());
            }
            // Co-host views start INVISIBLE and appear only once a track is attached to them.
            renderer.setVisibility(View.VISIBLE);
            // Mirroring is set from the argument every time, so a view reused for a non-mirrored
            // track loses the mirroring of its previous track.
            renderer.setMirror(mirror);
            track.addRenderer(renderer);
            activeRenderers.put(track, renderer);
        }
    }

    /**
     * Builds the view tree (video area, header, footer), sets it as content and then builds the
     * room. Each renderer's EGL state is set up next, and only then does the live task or
     * permission request start. The renderer loop needs both the views from the first step and the
     * room, because it reads the room's EglBase context.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy clears the keep-screen-on flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_SECURE is set only when the intent asks for it. It blocks screenshots and hides the
        // window contents in the recents screen.
        if (getIntent().getBooleanExtra("protectContent", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(Color.BLACK);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        // A count of 1 gives the host layout: one full-screen main view plus two co-host views in
        // the top-end corner; any other count gives the grid.
        if (participantCount() == 1) {
            RendererView mainRenderer = new RendererView(this);
            this.renderers.add(mainRenderer);
            root.addView(mainRenderer, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            for (int index = 0; index < 2; index++) {
                View coHostView = new RendererView(this);
                this.renderers.add(coHostView);
                coHostView.setVisibility(View.INVISIBLE);
                // The co-host views are pinned to the top-end corner.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp(124), dp(176), Gravity.TOP | Gravity.END);
                // Index 0 sits at 126 dp from the top and index 1 at 310 dp; each 184 dp step is
                // the 176 dp view height plus an 8 dp gap.
                layoutParams.topMargin = dp((index * 184) + 126);
                layoutParams.setMarginEnd(dp(10));
                root.addView(coHostView, layoutParams);
            }
        } else {
            GridLayout gridLayout = new GridLayout(this);
            // Grid shape from the count: 4 gives 2 columns by 2 rows, 9 gives 3 by 3, and any
            // other count gives 3 columns by 2 rows, so 6 fills a 3 by 2 grid exactly.
            gridLayout.setColumnCount(participantCount() == 4 ? 2 : 3);
            gridLayout.setRowCount(participantCount() == 9 ? 3 : 2);
            gridLayout.setBackgroundColor(Color.BLACK);
            int participantCount = participantCount();
            // One tile per participant, added to renderers and to the grid in the same order, so
            // renderers index i is grid cell i.
            for (int index = 0; index < participantCount; index++) {
                RendererView tile = new RendererView(this);
                this.renderers.add(tile);
                GridLayout.LayoutParams tileParams = new GridLayout.LayoutParams();
                // Zero size with weight 1 on both specs gives every tile an equal share of the
                // grid. An UNDEFINED start places tiles in the order they are added.
                tileParams.width = 0;
                tileParams.height = 0;
                tileParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                tileParams.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0f);
                // A 1 dp margin on every side leaves a 2 dp black line between neighbouring tiles.
                int margin = dp(1);
                tileParams.setMargins(margin, margin, margin, margin);
                gridLayout.addView(tile, tileParams);
            }
            root.addView(gridLayout, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        }
        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setPadding(dp(12), dp(28), dp(10), dp(8));
        // Vertical gradient from the first given colour at the top to the second at the bottom,
        // behind the header text.
        header.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {-1728053248, 0}));
        LinearLayout headerRow = new LinearLayout(this);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView avatar = new TextView(this);
        // The avatar shows what StringUtils.take(1, …) returns for the user name, upper-cased with
        // Locale.ROOT so the result does not depend on the device language.
        avatar.setText(StringUtils.take(1, (String) this.userName.getValue()).toUpperCase(Locale.ROOT));
        avatar.setGravity(Gravity.CENTER);
        avatar.setTextColor(Color.WHITE);
        avatar.setTextSize(20.0f);
        GradientDrawable avatarBackground = new GradientDrawable();
        avatarBackground.setShape(GradientDrawable.OVAL);
        avatarBackground.setColor(this.accentColor);
        avatar.setBackground(avatarBackground);
        headerRow.addView(avatar, new LinearLayout.LayoutParams(dp(46), dp(46)));
        LinearLayout titleColumn = new LinearLayout(this);
        titleColumn.setOrientation(LinearLayout.VERTICAL);
        titleColumn.setPadding(dp(10), 0, 0, 0);
        TextView titleText = new TextView(this);
        String title = getIntent().getStringExtra("title");
        // Null, empty or blank titles fall back to "La mia LIVE"; e.g. "   " becomes the default
        // while any non-blank title is shown unchanged.
        if (title != null) {
            if (StringUtils.isBlank(title)) {
                title = null;
            }
            if (title == null) {
                title = "La mia LIVE";
            }
        } else {
            title = "La mia LIVE";
        }
        titleText.setText(title);
        titleText.setTextColor(Color.WHITE);
        titleText.setTextSize(16.0f);
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleColumn.addView(titleText);
        TextView handleText = new TextView(this);
        handleText.setText("@" + this.userName.getValue() + "  •  LIVE");
        handleText.setTextColor(-30033);
        handleText.setTextSize(12.0f);
        titleColumn.addView(handleText);
        headerRow.addView(titleColumn, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1.0f));
        // The host layout shows a fixed two co-host label; other layouts build the text from the
        // count with TextFormats.wrap between the given prefix and suffix.
        String seats = participantCount() == 1 ? "👤 + 2 CO-HOST" : TextFormats.wrap(participantCount(), "▦ ", " POSTI");
        TextView seatsBadge = new TextView(this);
        seatsBadge.setText(seats);
        seatsBadge.setGravity(Gravity.CENTER);
        seatsBadge.setTextColor(Color.WHITE);
        seatsBadge.setTextSize(12.0f);
        seatsBadge.setPadding(dp(12), dp(7), dp(12), dp(7));

        GradientDrawable badgeBackground = new GradientDrawable();
        badgeBackground.setColor(-2012147432);
        badgeBackground.setCornerRadius(dp(18));
        seatsBadge.setBackground(badgeBackground);
        headerRow.addView(seatsBadge);
        headerRow.addView(createRoundButton("×", -1440735193, new ActivityAction(this, 8)), new LinearLayout.LayoutParams(dp(46), dp(46)));
        header.addView(headerRow);
        TextView status = new TextView(this);
        status.setText("● CONNESSIONE…");
        status.setTextColor(Color.WHITE);
        status.setTextSize(11.0f);
        status.setPadding(dp(56), dp(3), 0, 0);
        // Kept in a field so the status line can be changed after onCreate.
        this.statusText = status;

        header.addView(status);
        // The 112 dp header sits over the video.
        root.addView(header, new FrameLayout.LayoutParams(MATCH_PARENT, dp(112), Gravity.TOP));

        LinearLayout footer = new LinearLayout(this);
        footer.setOrientation(LinearLayout.VERTICAL);
        footer.setPadding(dp(12), 0, dp(12), dp(14));
        LinearLayout chatLines = new LinearLayout(this);
        chatLines.setOrientation(LinearLayout.VERTICAL);
        // Together with setFillViewport, bottom gravity keeps a short chat pinned to the bottom of
        // the scroll area.
        chatLines.setGravity(Gravity.BOTTOM);
        // chatList and chatScroll are assigned before the welcome message is queued; on the main
        // thread, as here, runOnUiThread runs the task at once rather than later.
        this.chatList = chatLines;
        ScrollView scrollView = new ScrollView(this);
        scrollView.setFillViewport(true);
        scrollView.setBackgroundColor(Color.TRANSPARENT);
        scrollView.addView(this.chatList);
        this.chatScroll = scrollView;
        runOnUiThread(new ChatMessageTask(this, "STAGEHUB", "Benvenuti nella diretta ✨", null, 6));

        footer.addView(this.chatScroll, new LinearLayout.LayoutParams(MATCH_PARENT, dp(180)));
        LinearLayout inputRow = new LinearLayout(this);
        inputRow.setOrientation(LinearLayout.HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        EditText input = new EditText(this);
        input.setHint("Scrivi un commento…");
        input.setHintTextColor(-2236963);
        input.setTextColor(Color.WHITE);
        input.setTextSize(14.0f);
        input.setSingleLine(true);
        // The listener below handles the keyboard's send action.
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        GradientDrawable inputBackground = new GradientDrawable();
        inputBackground.setColor(-2013265920);
        inputBackground.setCornerRadius(dp(25));
        inputBackground.setStroke(dp(1), 1157627903);

        input.setBackground(inputBackground);
        input.setPadding(dp(16), 0, dp(12), 0);
        input.setOnEditorActionListener(new ChatEditorListener(this));

        this.chatInput = input;
        // The input takes all width left over by its weight of 1, beside the 50 dp send button and
        // its 8 dp start margin.
        inputRow.addView(input, new LinearLayout.LayoutParams(0, dp(46), 1.0f));
        TextView sendButton = createRoundButton("➤", -1440735193, new ActivityAction(this, 9));
        LinearLayout.LayoutParams sendParams = new LinearLayout.LayoutParams(dp(50), dp(50));
        sendParams.setMarginStart(dp(8));
        inputRow.addView(sendButton, sendParams);

        footer.addView(inputRow, new LinearLayout.LayoutParams(MATCH_PARENT, dp(54)));
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);
        // Mic and camera are the only footer buttons kept in fields; the others exist only inside
        // the row.
        this.micButton = createRoundButton("🎙", -1440735193, new ActivityAction(this, 1));
        this.camButton = createRoundButton("📹", -1440735193, new ActivityAction(this, 2));
        buttonRow.addView(this.micButton, buttonParams());
        buttonRow.addView(this.camButton, buttonParams());
        buttonRow.addView(createRoundButton("🔄", -1440735193, new ActivityAction(this, 3)), buttonParams());
        buttonRow.addView(createRoundButton("PK", -1440735193, new ActivityAction(this, 4)), buttonParams());
        buttonRow.addView(createRoundButton("👥", -1440735193, new ActivityAction(this, 5)), buttonParams());
        // The moderation button appears only when moderation is allowed and the grid layout is in
        // use, so the footer holds six or seven buttons.
        if (((Boolean) this.canModerate.getValue()) && participantCount() > 1) {
            buttonRow.addView(createRoundButton("🛡", -1440735193, new ActivityAction(this, 6)), buttonParams());
        }
        buttonRow.addView(createRoundButton("🎁", this.accentColor, new ActivityAction(this, 7)), buttonParams());
        footer.addView(buttonRow, new LinearLayout.LayoutParams(MATCH_PARENT, dp(64)));
        // 312 dp is 180 for the chat, 54 for the input row, 64 for the button row and 14 of bottom
        // padding.
        root.addView(footer, new FrameLayout.LayoutParams(MATCH_PARENT, dp(312), Gravity.BOTTOM));

        setContentView(root);
        // The room receives this context; the warning is logged only when it is not an Application
        // and WARN passes the current minimum log level.
        Context appContext = getApplicationContext().getApplicationContext();
        if (!(appContext instanceof Application)) {
            LogLevel level = LogLevel.WARN;
            if (level.compareTo(RuntimeUtils.minLogLevel) >= 0) {
                LogWriter.log(level, null, "Application context was not found, this may cause memory leaks.");
            }
        }

        // Dependency graph of the room
        SdkOverrides overrides = new SdkOverrides();
        // Each CachedSource comes from ScopedProviders or SingleProviders wrapping a factory.
        // Source objects are handed on to later factories, so one source such as contextSource or
        // sharedSource feeds several parts of the graph.
        CachedSource clientSource = ScopedProviders.of(new ClientFactory());
        SwitchingSource clientAdapter = new SwitchingSource(clientSource, 5);
        CachedSource defaultSource = SingleProviders.of(DefaultFactory.INSTANCE);
        InstanceSource contextSource = new InstanceSource(appContext);
        CachedSource moduleSource = SingleProviders.of(new ModuleFactory(15, contextSource));
        CachedSource compositeSource = ScopedProviders.of(new CompositeFactory(clientAdapter, defaultSource, clientSource, moduleSource, 18));
        CachedSource contextFactorySource = ScopedProviders.of(new ContextFactory(contextSource, 1));
        OverrideProvider overrideProvider = new OverrideProvider(14, overrides);
        DelegatingFactory delegatingFactory = new DelegatingFactory(overrideProvider);
        WrappedFactory wrappedFactory = new WrappedFactory(6, delegatingFactory);
        CachedSource serializerSource = ScopedProviders.of(StaticSources.SERIALIZER);
        OverrideProvider networkOverrides = new OverrideProvider(15, overrides);
        CachedSource contextModuleSource = ScopedProviders.of(new ContextModule(contextSource, 0));
        Source networkSource = ScopedProviders.of(new FactoryBundle(networkOverrides, delegatingFactory, serializerSource, contextModuleSource));
        CachedSource policySource = ScopedProviders.of(StaticSources.POLICY);
        CachedSource noOpSource = ScopedProviders.of(NoOpFactory.INSTANCE);
        SourceBundle audioBundle = new SourceBundle();
        audioBundle.primary = wrappedFactory;
        audioBundle.context = contextSource;
        audioBundle.secondary = serializerSource;
        audioBundle.tertiary = networkSource;
        audioBundle.options = policySource;
        audioBundle.extras = noOpSource;
        CachedSource audioModuleSource = ScopedProviders.of(audioBundle);
        OptionsFactory webrtcOptions = new OptionsFactory(overrides, 15);
        CachedSource webrtcSource = ScopedProviders.of(new SourceFactory(webrtcOptions, serializerSource));
        SwitchingSource webrtcAdapter = new SwitchingSource(webrtcSource, 3);
        OverrideFactory encoderOverrides = new OverrideFactory(overrides, 17);
        CodecFactory encoderFactory = new CodecFactory(contextFactorySource, webrtcAdapter, encoderOverrides, 1);
        OptionsFactory decoderOptions = new OptionsFactory(overrides, 16);
        CodecFactory decoderFactory = new CodecFactory(contextFactorySource, webrtcAdapter, decoderOptions, 0);
        DefaultOptions defaultOptions = new DefaultOptions();
        OptionsFactory linkedOptions = new OptionsFactory(overrides, 14);
        CachedSource linkedSource = ScopedProviders.of(new LinkedFactory(linkedOptions, contextFactorySource));
        SwitchingSource linkedAdapter = new SwitchingSource(linkedSource, 2);
        ConnectionFactoryBuilder connectionBuilder = new ConnectionFactoryBuilder(contextFactorySource, audioModuleSource, encoderFactory, decoderFactory, defaultOptions, serializerSource, linkedAdapter);
        CachedSource connectionSource = ScopedProviders.of(connectionBuilder);
        CachedSource peerSource = ScopedProviders.of(new SourceFactory(connectionSource, 2));
        CachedSource sharedSource = SingleProviders.of(new SwitchingSource(connectionSource, 4));
        PairFactory pairFactory = new PairFactory(peerSource, sharedSource);
        LazyFactory lazyFactory = new LazyFactory(pairFactory);
        InstanceSource lazySource = new InstanceSource(lazyFactory);
        CachedSource roomClientSource = ScopedProviders.of(new FactoryBundle(compositeSource, lazySource, sharedSource, 28));
        CachedSource sessionSource = ScopedProviders.of(StaticSources.SESSION);
        // pendingSource starts with no delegate because roomBundle refers to it and has to exist
        // before bundleSource. The delegate is set just below, and the null check throws if one
        // was already set, so this link can be made only once.
        SwitchingSource pendingSource = new SwitchingSource();
        SourceBundle roomBundle = new SourceBundle();
        roomBundle.primary = peerSource;
        roomBundle.context = contextSource;
        roomBundle.secondary = webrtcSource;
        roomBundle.tertiary = sessionSource;
        roomBundle.options = pendingSource;
        roomBundle.extras = sharedSource;
        BundleFactory bundleFactory = new BundleFactory(roomBundle);
        InstanceSource bundleSource = new InstanceSource(bundleFactory);
        if (pendingSource.delegate != null) {
            throw new IllegalStateException();
        }
        pendingSource.delegate = bundleSource;
        EmptyFactory emptyFactory = new EmptyFactory();
        InstanceSource emptySource = new InstanceSource(emptyFactory);
        SourceFactory statsSource = new SourceFactory(linkedSource, 0);
        OverrideFactory processorOverrides = new OverrideFactory(overrides, 15);
        LinkedFactory audioProcessorFactory = new LinkedFactory(processorOverrides, audioModuleSource);
        CombinedFactory combinedFactory = new CombinedFactory(statsSource, policySource, noOpSource, audioProcessorFactory, sharedSource, 5);
        CombinedSourceFactory combinedSourceFactory = new CombinedSourceFactory(combinedFactory);
        InstanceSource combinedSource = new InstanceSource(combinedSourceFactory);
        SingleSourceFactory peerFactory = new SingleSourceFactory(peerSource);
        SwitchingSource roomClientAdapter = new SwitchingSource(roomClientSource, 1);
        CachedSource publisherStatsSource = ScopedProviders.of(new StatsFactory(roomClientSource, roomClientAdapter, 0));
        CachedSource subscriberStatsSource = ScopedProviders.of(new StatsFactory(roomClientSource, roomClientAdapter, 1));
        RoomDependencies dependencies = new RoomDependencies(roomClientSource, peerSource, contextSource, webrtcSource, emptySource, pendingSource, combinedSource, sessionSource, peerFactory, roomClientAdapter, publisherStatsSource, subscriberStatsSource);
        RoomDependencySource dependencySource = new RoomDependencySource(dependencies);
        CachedSource audioContextSource = ScopedProviders.of(new ContextFactory(contextSource, 0));
        OverrideFactory audioOverrides = new OverrideFactory(overrides, 14);
        Source audioHandlerSource = ScopedProviders.of(new FactoryBundle(audioContextSource, audioOverrides, delegatingFactory, 2));
        PresetValue presetValue = new PresetValue(25);
        ContextModule capturerModule = new ContextModule(contextSource, 1);
        WrapperFactory capturerWrapper = new WrapperFactory(13, capturerModule);
        Source capturerSource = SingleProviders.of(new ConditionalFactory(serializerSource, capturerWrapper, 7, false));
        KeyedRegistry clientRegistry = new KeyedRegistry(19, clientSource, defaultSource);
        WrapperFactory clientWrapper = new WrapperFactory(0, clientRegistry);
        ModuleFactory sharedModule = new ModuleFactory(3, sharedSource);
        MappingFactory mappingFactory = new MappingFactory(sharedModule);
        InstanceSource mappingSource = new InstanceSource(mappingFactory);
        AdapterFactory adapterFactory = new AdapterFactory(sharedSource, 1);
        ListeningFactory listeningFactory = new ListeningFactory(adapterFactory);
        InstanceSource listeningSource = new InstanceSource(listeningFactory);
        FactoryBundle deferredBundle = new FactoryBundle(compositeSource, mappingSource, listeningSource, 29);
        DeferredFactory deferredFactory = new DeferredFactory(10, deferredBundle);
        // From here the sources are resolved with get(), in this order, into the objects
        // LiveRoom's constructor takes.
        RTCEngine roomClient = (RTCEngine) roomClientSource.get();
        EglBase eglBase = (EglBase) webrtcSource.get();
        SessionScope sessionScope = (SessionScope) sessionSource.get();
        TaskDispatcher defaultDispatcher = DispatcherHolder.DEFAULT;
        // Both dispatchers are checked for null before they are handed to the room.
        StaticSources.checkNotNull(defaultDispatcher);
        BackgroundDispatcher backgroundDispatcher = BackgroundDispatcher.INSTANCE;
        StaticSources.checkNotNull(backgroundDispatcher);
        AudioHandler audioHandler = (AudioHandler) audioHandlerSource.get();
        SerializerConfig serializerConfig = (SerializerConfig) serializerSource.get();
        NetworkConfig networkConfig = (NetworkConfig) networkSource.get();
        StatsCollector statsCollector = (StatsCollector) statsSource.get();
        OptionsFactory roomOptions = new OptionsFactory(4);
        CapturerFactory capturerFactory = (CapturerFactory) capturerSource.get();
        JavaAudioDeviceModule audioDeviceModule = (JavaAudioDeviceModule) audioModuleSource.get();
        clientSource.get();
        OverrideFactory roomOverrides = new OverrideFactory(13);
        AudioProcessor audioProcessor = (AudioProcessor) audioProcessorFactory.get();
        FactoryBundle roomDefaults = new FactoryBundle(19);
        TrackStatsPublisher publisherStats = (TrackStatsPublisher) publisherStatsSource.get();
        TrackStatsSubscriber subscriberStats = (TrackStatsSubscriber) subscriberStatsSource.get();
        LiveRoom liveRoom = new LiveRoom(appContext, roomClient, eglBase, dependencySource, sessionScope, defaultDispatcher, backgroundDispatcher, audioHandler, serializerConfig, presetValue, networkConfig, statsCollector, roomOptions, capturerFactory, audioDeviceModule, clientWrapper, roomOverrides, audioProcessor, roomDefaults, publisherStats, subscriberStats, deferredFactory);

        // Dynamic video is switched off in two places, on the room itself and in its settings.
        liveRoom.dynamicVideo = false;
        liveRoom.settings.dynamicVideoEnabled = false;
        this.room = liveRoom;

        // Sets up the EGL renderer of every video view on its own thread
        Iterator it = this.renderers.iterator();
        // Per view: main-thread checks, frame sizes reset, the view bound as the renderer's event
        // listener, a dedicated HandlerThread started and an EGL session made on it. The thread is
        // then attached under handlerLock, followed by surface creation and the first stats run.
        while (it.hasNext()) {
            RendererView view = (RendererView) it.next();
            LiveRoom currentRoom = this.room;
            EglContextRef eglBaseContext = currentRoom.eglBase.getEglBaseContext();
            int[] configAttributes = EglBase.CONFIG_PLAIN;
            FrameDrawer drawer = new FrameDrawer();
            // Reinitialising a view only logs a warning; the guard that actually stops a second
            // setup is the eglThread check further down, which throws.
            if (view.initialized) {
                LogLevel level = LogLevel.WARN;
                if (level.compareTo(RuntimeUtils.minLogLevel) >= 0) {
                    LogWriter.log(level, null, "Reinitializing already initialized SurfaceViewRenderer.");
                }
            }
            view.initialized = true;
            RuntimeUtils.checkMainThread();
            view.rotatedFrameWidth = 0;
            view.rotatedFrameHeight = 0;
            SurfaceEglRenderer renderer = view.eglRenderer;
            RuntimeUtils.checkMainThread();
            renderer.rendererEvents = view;
            synchronized (renderer.layoutLock) {
                renderer.isFirstFrameRendered = false;
                renderer.rotatedFrameWidth = 0;
                renderer.rotatedFrameHeight = 0;
                renderer.frameRotation = 0;
            }
            // Each renderer gets its own HandlerThread named "EglThread"; onDestroy quits its
            // looper.
            HandlerThread thread = new HandlerThread("EglThread");
            thread.start();
            Looper looper = thread.getLooper();
            EglThreadHandler threadHandler = new EglThreadHandler(looper);
            // EglConnectionTask is run through the new thread's handler with the room's EglBase
            // context and CONFIG_PLAIN, and its result becomes the EglSession this thread keeps.
            EglSession eglSession = (EglSession) RuntimeUtils.invokeOn(threadHandler, new EglConnectionTask(1, eglBaseContext, configAttributes));
            ReleaseHook releaseHook = new ReleaseHook(15);
            EglThread eglThread = new EglThread(releaseHook, threadHandler, eglSession);
            synchronized (renderer.handlerLock) {
                // A non-null eglThread means the renderer was set up and not yet released;
                // onDestroy sets it back to null.
                if (renderer.eglThread != null) {
                    String message = renderer.name + "Already initialized";
                    throw new IllegalStateException(message);
                }
                renderer.log("Initializing EglRenderer");
                renderer.eglThread = eglThread;
                renderer.drawer = drawer;
                HandlerCallback callback = renderer.threadCallback;
                EglThreadHandler handler = eglThread.handler;
                // The handler's callback list is guarded by handler.lock; onDestroy removes the
                // same callback under the same lock.
                synchronized (handler.lock) {
                    handler.callbacks.add(callback);
                }
                renderer.eglBase = eglThread.createEglBaseWithSharedConnection();
                eglThread.handler.post(renderer.eglSurfaceCreationRunnable);
                renderer.resetStatistics(System.nanoTime());
                // The first stats run comes 4000 ms after setup; onDestroy removes statsRunnable
                // before quitting the thread.
                eglThread.handler.postDelayed(renderer.statsRunnable, 4000L);
            }
            // Frames are fitted inside the view keeping their aspect ratio, with the hardware
            // scaler off.
            view.setScalingType(ScaleMode.SCALE_ASPECT_FIT);
            view.setEnableHardwareScaler(false);
        }
        // With both permissions granted the live task starts at once. Otherwise the permission
        // request is launched and nothing more happens in onCreate.
        if (checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
            Coroutines.launch(LifecycleScopes.scopeOf(this), null, null, new LiveTask(this, null, 17), 3);
            return;
        }
        ResultLauncher launcher = this.permissionLauncher;
        // Camera and microphone are asked for together in one launch.
        String[] permissions = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        ResultRegistry registry = launcher.registry;
        LinkedHashMap map = registry.requestCodes;
        ArrayList launchedKeys = registry.launchedKeys;
        String key = launcher.key;
        Object requestCode = map.get(key);
        PermissionsContract contract = launcher.contract;
        // A missing request code means the key was never registered, and the launch fails with an
        // error naming the contract.
        if (requestCode == null) {
            String message = "Attempting to launch an unregistered ActivityResultLauncher with contract " + contract + " and input " + permissions + ". You must ensure the ActivityResultLauncher is registered before calling launch().";
            throw new IllegalStateException(message);
        }
        int code = ((Number) requestCode).intValue();
        // The key is recorded as launched before onLaunch runs; if onLaunch throws, it is removed
        // again and the exception rethrown, so a failed launch is not left recorded.
        launchedKeys.add(key);
        try {
            registry.onLaunch(code, contract, permissions);
        } catch (Exception e) {
            launchedKeys.remove(key);
            throw e;
        }
    }

    /**
     * Order: tracks are detached from their views, the room is left, each renderer's EGL thread is
     * released, the keep-screen-on flag is cleared, and only then does super.onDestroy run.
     */
    @Override
    public final void onDestroy() {
        for (Map.Entry entry : (Set<Map.Entry>) this.activeRenderers.entrySet()) {
            ((VideoFeed) entry.getKey()).removeRenderer((RendererView) entry.getValue());
        }
        this.activeRenderers.clear();
        LiveRoom liveRoom = this.room;
        // A DISCONNECTED room skips both the leave message and the disconnect call.
        if (liveRoom.getState() != ConnectionState.DISCONNECTED) {
            // Tells the server we are leaving before disconnecting
            SignalChannel channel = liveRoom.engine.signalChannel;
            MessageBuilder requestBuilder = SignalRequest.newBuilder();
            MessageBuilder leaveBuilder = LeaveRequest.newBuilder();
            // Each setter is preceded by copyOnWrite on its builder. The leave request is built
            // with reconnect disabled and marked client-initiated, wrapped in a SignalRequest, and
            // sent before disconnect is called.
            leaveBuilder.copyOnWrite();
            LeaveRequest.disableReconnect((LeaveRequest) leaveBuilder.instance);
            leaveBuilder.copyOnWrite();
            LeaveRequest.setClientInitiated((LeaveRequest) leaveBuilder.instance);
            LeaveRequest leaveRequest = (LeaveRequest) leaveBuilder.build();
            requestBuilder.copyOnWrite();
            SignalRequest.setLeave((SignalRequest) requestBuilder.instance, leaveRequest);
            channel.send((SignalRequest) requestBuilder.build());
            liveRoom.disconnect(DisconnectReason.CLIENT_INITIATED);
        }
        Iterator it = this.renderers.iterator();
        while (it.hasNext()) {
            RendererView view = (RendererView) it.next();
            view.initialized = false;
            BaseEglRenderer renderer = view.eglRenderer;
            renderer.log("Releasing.");
            CountDownLatch countDownLatch = new CountDownLatch(1);
            synchronized (renderer.handlerLock) {
                EglThread eglThread = renderer.eglThread;
                // A null eglThread means never set up or already released; continue also skips the
                // latch wait, because the cleanup task that holds the latch was never posted.
                if (eglThread == null) {
                    renderer.log("Already released");
                    continue;
                }
                eglThread.handler.removeCallbacks(renderer.statsRunnable);
                EglThread currentThread = renderer.eglThread;
                HandlerCallback callback = renderer.threadCallback;
                EglThreadHandler handler = currentThread.handler;
                synchronized (handler.lock) {
                    handler.callbacks.remove(callback);
                }
                // Cleanup goes to the front of the queue and the session release right behind it.
                // quitSafely still runs messages that are already due, including these two, but
                // drops delayed ones before the looper stops.
                renderer.eglThread.handler.postAtFrontOfQueue(new EglCleanupTask(27, renderer, countDownLatch));
                EglThread releasingThread = renderer.eglThread;
                Handler threadHandler = releasingThread.handler;
                EglSession eglSession = releasingThread.eglSession;
                Objects.requireNonNull(eglSession);
                threadHandler.post(new ReleaseTask(24, eglSession));
                threadHandler.getLooper().quitSafely();
                renderer.eglThread = null;
            }
            // Waits outside handlerLock until the cleanup task has counted the latch down.
            RuntimeUtils.awaitUninterruptibly(countDownLatch);
            synchronized (renderer.frameLock) {
                // A frame still held by the renderer is released and cleared under frameLock.
                VideoFrame frame = renderer.pendingFrame;
                if (frame != null) {
                    frame.release();
                    renderer.pendingFrame = null;
                }
            }
            renderer.log("Releasing done.");
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }


    /**
     * Round label button: oval background in the given colour and white bold 16 sp text. Its size
     * comes from the caller's LayoutParams, and each tap is routed to the action through
     * ActionClickListener.
     */
    public final TextView createRoundButton(String label, int color, final Action action) {
        TextView btn = new TextView(this);
        btn.setText(label);
        btn.setGravity(Gravity.CENTER);
        btn.setTextColor(Color.WHITE);
        btn.setTextSize(16.0f);
        btn.setTypeface(btn.getTypeface(), Typeface.BOLD);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(color);
        btn.setBackground(gradientDrawable);
        btn.setOnClickListener(new ActionClickListener(action));
        return btn;
    }

    /**
     * Converts dp to pixels with the screen density and truncates toward zero: dp(124) at density
     * 2.0 gives 248 px, dp(1) at density 1.5 gives 1 px.
     */
    public final int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (value * density);
    }

    /**
     * Short toast shown on this activity.
     */
    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A value of 1 selects the main-plus-co-host layout; any other value selects the grid, and
     * values above 1 also allow the moderation button.
     */
    public final int participantCount() {
        return ((Number) this.participantLimit.getValue()).intValue();
    }

    /**
     * Trimmed input that ends up empty returns early and leaves the field as it is. Otherwise the
     * field is cleared, the message is posted to the chat under the user's name and info, and then
     * a LiveTask carrying the text is launched in the activity's lifecycle scope.
     */
    public final void sendMessage() {
        String text = StringUtils.trim(this.chatInput.getText().toString());
        if (text.length() == 0) {
            return;
        }
        this.chatInput.setText("");
        String name = (String) this.userName.getValue();
        String info = (String) this.userInfo.getValue();
        runOnUiThread(new ChatMessageTask(this, name, text, info, 6));
        Coroutines.launch(LifecycleScopes.scopeOf(this), null, null, new LiveTask(this, text, null, 18), 3);
    }

    /**
     * A fresh params object per call: zero width with weight 1 splits the row equally, 56 dp tall,
     * with a 3 dp margin on each side. With seven buttons each gets a seventh of the row minus its
     * 6 dp of margins.
     */
    public final LinearLayout.LayoutParams buttonParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, dp(56), 1.0f);
        layoutParams.setMarginStart(dp(3));
        layoutParams.setMarginEnd(dp(3));
        return layoutParams;
    }
}
