/*
 * Case 17 registers this object as the room's listener and connects with the activity's server URL
 * and token. It then marks the screen LIVE and publishes when hosting, and afterwards its
 * callbacks keep the participant labels, renderers, chat and co-host state up to date. Case 18
 * sends one chat line as a JSON packet on the zivalive.chat topic. invokeSuspend runs in two steps
 * keyed by label: the first makes the room call, and if that suspends, the resume carries its
 * outcome. Any exception shows its message as a toast and, for case 17, marks the screen OFFLINE.
 */
package unnamed

import com.example.livefun.NativeLiveActivity
import org.json.JSONObject
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * The activity's suspend lambdas: 17 connects the room and follows its events, 18 publishes one
 * chat line.
 */
class LiveTask : SuspendLambda, (Any?, Any?) -> Any?, LiveRoom.Listener {

    /**
     * 0 before the room call, 1 once it has been made and a resume brings its outcome.
     */
    var label = 0
    val caseIndex: Int
    val activity: NativeLiveActivity
    val text: String?

    constructor(activity: NativeLiveActivity, completion: Continuation?, caseIndex: Int) : super(2, completion) {
        this.activity = activity
        this.text = null
        this.caseIndex = caseIndex
    }

    constructor(activity: NativeLiveActivity, text: String, completion: Continuation?, caseIndex: Int) : super(2, completion) {
        this.activity = activity
        this.text = text
        this.caseIndex = caseIndex
    }

    override fun invoke(value: Any?, completion: Any?): Any? = (create(completion as Continuation, value) as LiveTask).invokeSuspend(Unit)

    /**
     * Any case but 17 is rebuilt as case 18 and needs a non-null text.
     */
    override fun create(completion: Continuation, value: Any?): Continuation =
        if (caseIndex == 17) LiveTask(activity, completion, 17) else LiveTask(activity, text!!, completion, 18)

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        try {
            if (label == 0) {
                label = 1
                val outcome = if (caseIndex == 17) {
                    // Set before connecting, so events raised while connecting reach this
                    // listener.
                    activity.room.listener = this
                    activity.room.connect(activity.serverUrl.value as String?, activity.accessToken.value as String?, this)
                } else {
                    val packet = JSONObject()
                        .put("name", activity.userName.value)
                        .put("text", text)
                        .put("info", activity.userInfo.value)
                        .toString()
                    activity.room.localParticipant.publishData(packet.toByteArray(Charsets.UTF_8), DataPublishReliability.RELIABLE, "zivalive.chat", this)
                }
                if (outcome === suspended) return suspended
            } else {
                // A resumed failure is thrown here and handled by the catch below.
                Results.throwOnFailure(result)
            }
            if (caseIndex == 17) {
                activity.statusText.text = "● LIVE"
                // Only the host publishes on connect; a viewer starts publishing when its approval
                // packet arrives.
                if (activity.isHost.value == true) publish(true)
            }
        } catch (e: Exception) {
            if (caseIndex == 17) activity.statusText.text = "● OFFLINE"
            activity.showToast(e.message ?: e.toString())
        }
        return Unit
    }

    /** Publishes the microphone and camera as the buttons left them and shows the camera, or stops both. */
    fun publish(on: Boolean) {
        val local = activity.room.localParticipant
        local.setMicrophoneEnabled(on && activity.micEnabled)
        local.setCameraEnabled(on && activity.camEnabled)
        val camera = local.camera ?: return
        // Stopping reuses the unsubscribe path to drop the local camera's renderer.
        if (on) NativeLiveActivity.attachTrack(activity, camera, true) else onTrackUnsubscribed(camera, local.identity)
    }

    override fun onParticipantConnected(identity: String, name: String) {
        val label = name.ifEmpty { identity }
        activity.participantLabels[identity] = label
        // Labels follow joins and leaves, but knownParticipants is never cleared here, so a
        // returning identity is greeted only once.
        if (activity.knownParticipants.add(identity)) {
            activity.runOnUiThread(ChatMessageTask(activity, "STAGEHUB", "👋 $label è nella live", null, 6))
        }
    }

    override fun onParticipantDisconnected(identity: String) {
        activity.participantLabels.remove(identity)
    }

    override fun onTrackSubscribed(track: VideoFeed, identity: String) {
        NativeLiveActivity.attachTrack(activity, track, false)
    }

    override fun onTrackUnsubscribed(track: VideoFeed, identity: String) {
        val renderer = activity.activeRenderers.remove(track) as RendererView? ?: return
        track.removeRenderer(renderer)
    }

    override fun onDataReceived(data: ByteArray, topic: String, identity: String) {
        val packet = JSONObject(String(data, Charsets.UTF_8))
        if (topic == "zivalive.chat") {
            activity.runOnUiThread(ChatMessageTask(activity, packet.optString("name"), packet.optString("text"), packet.optString("info"), 6))
        } else if (topic == "zivalive.cohost" && packet.optString("identity") == activity.room.localParticipant.identity) {
            // This user's own entry in approvedCohosts is what lets the buttons publish.
            val approved = packet.optString("type") == "approved"
            // A co-host packet counts only when its identity is this user's; type approved adds
            // it, and any other type removes it.
            if (approved) activity.approvedCohosts.add(activity.room.localParticipant.identity) else activity.approvedCohosts.remove(activity.room.localParticipant.identity)
            publish(approved)
        }
    }

    override fun onDisconnected() {
        activity.statusText.text = "● OFFLINE"
    }
}
