/*
 * Runs one of the live screen's actions chosen by caseIndex: cases 1 to 9 are button handlers, the
 * others return an intent extra. The mic and camera buttons always flip the activity's flag and
 * the button's alpha, but they change the room's local participant only while publishing() holds.
 * The co-host pick launches a CohostApprovalLambda on the background dispatcher in the activity's
 * lifecycle scope. send shows the line locally before launching LiveTask case 18 to publish it.
 */
package unnamed

import android.app.AlertDialog
import com.example.livefun.NativeLiveActivity

/**
 * The activity's lambdas merged into one class: 0 and 10-16 read the intent's extras once, for its
 * lazy values; 1-9 are the buttons.
 */
class ActivityAction(val activity: NativeLiveActivity, val caseIndex: Int) : Action {

    override fun invoke(): Any? {
        val intent = activity.intent
        return when (caseIndex) {
            0 -> intent.getStringExtra("liveId")
            1 -> {
                // The flag flips even when nothing is published, so LiveTask.publish later enables
                // the mic as the button left it.
                activity.micEnabled = !activity.micEnabled
                if (publishing()) activity.room.localParticipant.setMicrophoneEnabled(activity.micEnabled)
                activity.micButton.alpha = if (activity.micEnabled) 1f else 0.4f
            }
            2 -> {
                activity.camEnabled = !activity.camEnabled
                if (publishing()) {
                    activity.room.localParticipant.setCameraEnabled(activity.camEnabled)
                    // Only turning the camera on attaches it locally, mirrored; turning it off
                    // detaches nothing here.
                    if (activity.camEnabled) NativeLiveActivity.attachTrack(activity, activity.room.localParticipant.camera, true)
                }
                activity.camButton.alpha = if (activity.camEnabled) 1f else 0.4f
            }
            3 -> {
                val local = activity.room.localParticipant
                // After the switch, the local camera's renderer mirrors only for the front camera;
                // with no renderer for it, the call is skipped.
                local.switchCamera()
                (activity.activeRenderers[local.camera] as RendererView?)?.setMirror(local.frontCamera)
            }
            4 -> send("⚔ PK")
            5, 6 -> {
                // 6 marks the approved co-hosts, and a pick approves or revokes one.
                val identities = activity.participantLabels.keys.map { it as String }
                val names = identities.map {
                    (if (caseIndex == 6 && activity.approvedCohosts.contains(it)) "✓ " else "") + activity.participantLabels[it]
                }
                val dialog = AlertDialog.Builder(activity).setTitle(if (caseIndex == 5) "👥 Partecipanti" else "🛡 Co-host")
                if (names.isEmpty()) {
                    dialog.setMessage("Nessun altro nella live")
                } else {
                    // Items keep participantLabels' key order, so the picked index maps back to
                    // its identity in identities.
                    dialog.setItems(names.toTypedArray()) { _, which ->
                        if (caseIndex == 6) {
                            val identity = identities[which]
                            // Passes the opposite of the current state, so an approved identity is
                            // revoked and any other is approved.
                            val lambda = CohostApprovalLambda(activity, identity, !activity.approvedCohosts.contains(identity), null)
                            Coroutines.launch(LifecycleScopes.scopeOf(activity), BackgroundDispatcher.INSTANCE, null, lambda, 3)
                        }
                    }
                }
                dialog.show()
            }
            7 -> send("🎁")
            8 -> activity.finish()
            9 -> activity.sendMessage()
            // Absent extras give false, a limit of 1 and an empty user name; the other string
            // extras give null.
            10 -> intent.getBooleanExtra("isHost", false)
            11 -> intent.getBooleanExtra("canModerate", false)
            12 -> intent.getStringExtra("serverUrl")
            13 -> intent.getStringExtra("accessToken")
            14 -> intent.getIntExtra("participantLimit", 1)
            15 -> intent.getStringExtra("userName") ?: ""
            16 -> intent.getStringExtra("userInfo")
            else -> null
        }
    }

    /** The host publishes; so does a viewer once approved as a co-host. */
    fun publishing(): Boolean =
        activity.isHost.value == true || activity.approvedCohosts.contains(activity.room.localParticipant.identity)

    /** Sends a fixed text the way the chat does: the line at once, then the packet. */
    fun send(text: String) {
        activity.runOnUiThread(ChatMessageTask(activity, activity.userName.value as String, text, activity.userInfo.value as String?, 6))
        Coroutines.launch(LifecycleScopes.scopeOf(activity), null, null, LiveTask(activity, text, null, 18), 3)
    }
}
