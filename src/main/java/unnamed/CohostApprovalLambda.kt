/*
 * Runs three suspend lambda bodies picked by caseIndex. invoke copies the captured values into a
 * fresh instance through create and then calls invokeSuspend on that copy. Cases 0 and 1 read a
 * DataStoreImpl, case 0 through readDataOrHandleCorruption and case 1 through
 * readDataFromFileOrDefault. When flag is set, they suspend once more on the coordinator's
 * getVersion; otherwise they use the stored attempt as the version. Case 2 posts the room,
 * identity and enabled flag as JSON to the server's cohost endpoint, updates approvedCohosts on a
 * 2xx reply, publishes an approved or revoked message to the room and reports the outcome on the
 * UI thread. Across suspensions the state lives in label, saved, flag and attempt, whose meaning
 * differs per case.
 */
package unnamed

import com.example.livefun.NativeLiveActivity
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Two-argument suspend lambdas merged into one class. Cases 0 and 1 read a [DataStoreImpl];
 * case 2 posts a co-host approval change and announces it to the room.
 */
class CohostApprovalLambda : SuspendLambda, (Any?, Any?) -> Any? {

    /**
     * Resume point for cases 0 and 1: 0 on the first run, 1 after the store read, 2 after
     * getVersion. Case 2 uses it instead to carry the request outcome across the publish
     * suspension.
     */
    var label = 0
    /**
     * Chooses the body in create and invokeSuspend. It is set once by the constructor and carried
     * into every copy.
     */
    val caseIndex: Int
    /**
     * Case 2 holds the activity here from construction. Cases 0 and 1 start with null and use it
     * as a spill slot, case 0 for the read failure and case 1 for the fetched value.
     */
    var saved: Any? = null
    /**
     * The store for cases 0 and 1, and the co-host identity string for case 2.
     */
    val source: Any?
    var flag = false
    /**
     * Cases 0 and 1 use it as the fallback version when flag is false. Case 2 uses it as its
     * resume state, 0 before the publish and 1 after it.
     */
    var attempt = 0

    // Constructor for case 2
    constructor(activity: NativeLiveActivity, identity: String, enabled: Boolean, completion: Continuation?) : super(2, completion) {
        this.caseIndex = 2
        this.saved = activity
        this.source = identity
        this.flag = enabled
    }

    // Constructor for cases 0 and 1
    constructor(store: DataStoreImpl, attempt: Int, completion: Continuation?, caseIndex: Int) : super(2, completion) {
        this.caseIndex = caseIndex
        this.source = store
        this.attempt = attempt
    }

    /**
     * invoke never runs the receiver itself, so the receiver keeps label 0 and can be invoked
     * again for another value.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return when (caseIndex) {
            // Each call builds a fresh instance through create and runs it. The value must be a Boolean
            // for cases 0 and 1.
            0 -> (create(completion as Continuation, value as Boolean) as CohostApprovalLambda).invokeSuspend(Unit)
            1 -> (create(completion as Continuation, value as Boolean) as CohostApprovalLambda).invokeSuspend(Unit)
            else -> (create(completion as Continuation, value) as CohostApprovalLambda).invokeSuspend(Unit)
        }
    }

    override fun create(completion: Continuation, value: Any?): Continuation {
        return when (caseIndex) {
            // For cases 0 and 1 the value becomes flag, which decides whether the version is read
            // from the coordinator. A non-Boolean value throws ClassCastException here.
            0 -> CohostApprovalLambda(source as DataStoreImpl, attempt, completion, 0).also { it.flag = value as Boolean }
            1 -> CohostApprovalLambda(source as DataStoreImpl, attempt, completion, 1).also { it.flag = value as Boolean }
            else -> CohostApprovalLambda(saved as NativeLiveActivity, source as String, flag, completion)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Any suspending call below that returns this sentinel will resume this continuation
        // later, so invokeSuspend hands the sentinel straight back to its caller.
        val suspended = COROUTINE_SUSPENDED

        when (caseIndex) {
            0 -> {
                val store = source as DataStoreImpl
                val locked: Boolean
                var outcome: State? = null
                var failure: Throwable? = null
                var failed = true
                var version = 0
                when (label) {
                    0, 1 -> {
                        // Only a fresh start checks the incoming result here. A resume under label
                        // 1 checks it inside the try, so a failed read lands in the catch.
                        if (label == 0) Results.throwOnFailure(result)
                        locked = flag
                        try {
                            val loaded: Any?
                            if (label == 0) {
                                flag = locked
                                label = 1
                                // label is 1 before the call, so when the read suspends, the next
                                // invokeSuspend takes the else branch and uses result as the
                                // loaded state.
                                loaded = DataStoreImpl.readDataOrHandleCorruption(store, locked, this)
                                if (loaded === suspended) return suspended
                            } else {
                                Results.throwOnFailure(result)
                                loaded = result
                            }
                            // A wrong type here throws inside the try and is recorded as the
                            // failure, just like a read error.
                            outcome = loaded as State?
                            failed = false
                        } catch (th: Throwable) {
                            failure = th
                        }
                        if (failed) {
                            // Without the flag the stored attempt is used instead of the live version
                            if (!locked) {
                                version = attempt
                            } else {
                                val coordinator = store.coordinator
                                // The failure is parked in saved across the version suspension and
                                // restored under label 2.
                                saved = failure
                                flag = locked
                                label = 2
                                val current: Any? = coordinator.getVersion()
                                if (current === suspended) return suspended
                                // When getVersion returns at once, the version is taken from its
                                // value here without going through label 2.
                                version = (current as Number).toInt()
                            }
                        }
                    }
                    // Resumed after getVersion suspended: result carries the version, while flag
                    // and saved give back the locked flag and the failure.
                    2 -> {
                        locked = flag
                        failure = saved as Throwable?
                        Results.throwOnFailure(result)
                        version = (result as Number).toInt()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Example: a read that throws with flag false and attempt 5 gives
                // ReadException(failure, 5). A successful read keeps the loaded state.
                if (failed) outcome = ReadException(failure, version)
                // The second element echoes the flag passed to the read, so the caller knows which
                // mode produced the outcome.
                return Pair(outcome, locked)
            }
            1 -> {
                val store = source as DataStoreImpl
                val value: Any?
                val version: Int
                when (label) {
                    0, 1 -> {
                        val locked: Boolean
                        val fetched: Any?
                        if (label == 0) {
                            // Unlike case 0, a failed read is not caught, so its exception leaves
                            // invokeSuspend.
                            Results.throwOnFailure(result)
                            locked = flag
                            flag = locked
                            label = 1
                            // label becomes 1 first, so a suspended read resumes into the else
                            // branch with the fetched value as result.
                            fetched = store.readDataFromFileOrDefault(this)
                            if (fetched === suspended) return suspended
                        } else {
                            locked = flag
                            Results.throwOnFailure(result)
                            fetched = result
                        }
                        // The same split as case 0: only a set flag suspends to read the
                        // version.
                        if (!locked) {
                            version = attempt
                            value = fetched
                        } else {
                            val coordinator = store.coordinator
                            // The fetched value is parked in saved because it must outlive the
                            // getVersion suspension. Label 2 reads it back.
                            saved = fetched
                            label = 2
                            val current: Any? = coordinator.getVersion()
                            if (current === suspended) return suspended
                            value = fetched
                            version = (current as Number).toInt()
                        }
                    }
                    2 -> {
                        value = saved
                        Results.throwOnFailure(result)
                        version = (result as Number).toInt()
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // A null value hashes to 0.
                return Data(value, value?.hashCode() ?: 0, version)
            }
            else -> {
                val enabled = flag
                val identity = source as String
                val activity = saved as NativeLiveActivity
                // In this case attempt holds the resume state and label keeps the request outcome
                val resumeState = attempt
                var succeeded = 0
                // Only 0, a first run, and 1, a resume after publishData, are valid resume states.
                if (resumeState != 0 && resumeState != 1) {
                    throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                if (resumeState == 0) Results.throwOnFailure(result)
                try {
                    if (resumeState == 1) {
                        // On resume the request outcome comes back from label, where it was parked
                        // before the publish.
                        succeeded = label
                        Results.throwOnFailure(result)
                    } else {
                        // The endpoint is the activity's serverUrl value with /live/cohost
                        // appended. The cast throws if that value is not a String.
                        val endpoint = URL(activity.serverUrl.value as String + "/live/cohost")
                        val connection = endpoint.openConnection() as HttpURLConnection
                        connection.requestMethod = "POST"
                        connection.doOutput = true
                        connection.setRequestProperty("Authorization", "Bearer " + activity.accessToken.value)
                        connection.setRequestProperty("Content-Type", "application/json")

                        // A missing roomName extra is sent as an empty room string.
                        val roomName = activity.intent.getStringExtra("roomName")
                        val body = JSONObject()
                            .put("room", roomName ?: "")
                            .put("identity", identity)
                            .put("enabled", enabled)
                            .toString()

                        try {
                            // use closes the output stream after the body is written, even if the
                            // write throws.
                            connection.outputStream.use { os ->
                                os.write(body.toByteArray(Charsets.UTF_8))
                            }

                            val code = connection.responseCode
                            // Any 2xx status counts as success: for example, 204 gives 1, while
                            // 301 or 403 give 0.
                            succeeded = if (200 <= code && code < 300) 1 else 0
                        } finally {
                            // disconnect runs whether or not writing the body or reading the
                            // status threw.
                            connection.disconnect()
                        }

                        // On a non-2xx reply the approved set is left unchanged and nothing is
                        // published, but the UI runnable below still reports the failure.
                        if (succeeded != 0) {
                            val approved = activity.approvedCohosts
                            // The local set changes only after the server accepted the request.
                            if (enabled) approved.add(identity) else approved.remove(identity)

                            val message = JSONObject()
                                .put("type", if (enabled) "approved" else "revoked")
                                .put("identity", identity)
                                .toString()
                            val participant = activity.room.localParticipant
                            val bytes = message.toByteArray(Charsets.UTF_8)
                            // succeeded and the resume state are stored in fields before the
                            // suspending publish, because locals are lost if it suspends.
                            label = succeeded
                            attempt = 1
                            // If the publish completes without suspending, execution continues
                            // straight to the UI report below.
                            if (participant.publishData(bytes, DataPublishReliability.RELIABLE, "zivalive.cohost", this) === suspended) return suspended
                        }
                    }
                    // The UI runnable receives whether the request succeeded and which change was
                    // asked for, and it runs on the activity's UI thread.
                    activity.runOnUiThread(CohostResultRunnable(activity, succeeded != 0, enabled))
                } catch (e: Throwable) {
                    // Any throwable, from the request or from the broadcast, ends here.
                    // invokeSuspend still returns normally.
                    activity.runOnUiThread(ActivityUiRunnable(activity, 3))
                }
                return Unit
            }
        }
    }
}
