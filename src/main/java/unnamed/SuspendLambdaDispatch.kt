/*
 * Runs four suspend lambda bodies picked by caseIndex. invoke treats its argument as the
 * completion, copies the captured values into a fresh instance and runs its invokeSuspend. Case 0
 * reads a DataStoreImpl with the flag fixed to true and, on failure, pairs the error with the
 * coordinator's version. Case 1 opens a WebSocket for a SignalClient and suspends until the
 * continuation stored in joinContinuation is resumed. Case 2 unlocks 3A in one camera graph
 * session, awaits that, then applies default metering regions in a second session. Case 3 removes
 * capture request keys from the default InfoBundle and submits the merged bundles through
 * updateAsync.
 */
package unnamed

import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.MeteringRectangle
import android.util.Log
import okhttp3.EventListener
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.internal.concurrent.TaskRunner
import java.net.ProtocolException
import java.util.Arrays
import java.util.Collections
import java.util.Random
import java.util.concurrent.CancellationException
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Several single-argument suspend lambdas merged into one class; [caseIndex] selects the body.
 */
class SuspendLambdaDispatch : SuspendLambda, (Any?) -> Any? {

    /**
     * Resume point of the state machine. It is 0 before the first run and is set just before each
     * suspending call so the next invokeSuspend call continues after it. Any value a case does not
     * handle ends in the 'resume before invoke' branch.
     */
    var label = 0
    /**
     * Chooses the body. It is set once by the constructor and passed on by invoke to each new
     * instance.
     */
    val caseIndex: Int
    /**
     * Fixed at construction. captured is also reused as a spill slot across suspensions:
     * case 0 keeps the failure there and case 2 keeps the session.
     */
    val payloadContainer: Any?
    var captured: Any? = null

    /**
     * Used by invoke for cases 1 and 3, which need two captured values: the signal client and the
     * request, or the request control and the key list.
     */
    constructor(captured: Any?, payloadContainer: Any?, completion: Continuation?, caseIndex: Int) : super(1, completion) {
        this.caseIndex = caseIndex
        this.captured = captured
        this.payloadContainer = payloadContainer
    }

    /**
     * Used for cases 0 and 2, which capture only payloadContainer. captured starts null and serves
     * as spill space.
     */
    constructor(payloadContainer: Any?, completion: Continuation?, caseIndex: Int) : super(1, completion) {
        this.caseIndex = caseIndex
        this.payloadContainer = payloadContainer
    }

    /**
     * Each call runs a new instance, so this one keeps label 0 and can be invoked again. The
     * return is either the lambda's result or the suspension sentinel.
     */
    override fun invoke(value: Any?): Any? {
        val completion = value as Continuation
        when (caseIndex) {
            0 -> {
                return SuspendLambdaDispatch(payloadContainer as DataStoreImpl, completion, 0).invokeSuspend(Unit)
            }
            1 -> {
                return SuspendLambdaDispatch(captured as SignalClient, payloadContainer as Request, completion, 1).invokeSuspend(Unit)
            }
            2 -> {
                return SuspendLambdaDispatch(payloadContainer as UseCaseCameraRequestControlImpl, completion, 2).invokeSuspend(Unit)
            }
            else -> {
                return SuspendLambdaDispatch(captured as UseCaseCameraRequestControlImpl, payloadContainer as List<*>, completion, 3).invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val store = payloadContainer as DataStoreImpl
                val suspended = COROUTINE_SUSPENDED
                var outcome: State? = null
                var failure: Throwable? = null
                var failed = true
                val version: Any?
                when (label) {
                    0, 1 -> {
                        // A fresh start checks result here. A resume under label 1 checks it
                        // inside the try, so a failed read is caught and recorded as the failure.
                        if (label == 0) Results.throwOnFailure(result)
                        try {
                            val loaded: Any?
                            if (label == 0) {
                                label = 1
                                // true is passed as the second argument and echoed as the second
                                // element of the returned Pair.
                                loaded = DataStoreImpl.readDataOrHandleCorruption(store, true, this)
                                if (loaded === suspended) return suspended
                            } else {
                                Results.throwOnFailure(result)
                                loaded = result
                            }
                            outcome = loaded as State?
                            failed = false
                        } catch (e: Throwable) {
                            failure = e
                        }
                        if (failed) {
                            // On failure, pair the error with the current version
                            val coordinator = store.coordinator
                            // Locals do not survive the suspension on getVersion(), so the failure
                            // is parked here and restored under label 2.
                            captured = failure
                            label = 2
                            version = coordinator.getVersion()
                            // If getVersion returns at once, version holds its value directly and
                            // label 2 is skipped.
                            if (version === suspended) return suspended
                        } else {
                            // version is cast to Number only when failed is true. On success it
                            // stays null and is never read.
                            version = null
                        }
                    }
                    2 -> {
                        // Resumed after getVersion suspended: the failure comes back from captured
                        // and result is the version.
                        failure = captured as Throwable?
                        Results.throwOnFailure(result)
                        version = result
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // On failure the outcome is rebuilt from the error and the version, e.g.
                // ReadException(e, 3) for version 3.
                if (failed) outcome = ReadException(failure, (version as Number).toInt())
                return Pair(outcome, true)
            }
            1 -> {
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        Results.throwOnFailure(result)
                        val signalClient = captured as SignalClient
                        val request = payloadContainer as Request
                        // label is set to 1 before the continuation is built, so resuming it
                        // enters the label 1 branch.
                        label = 1
                        // The continuation wraps the intercepted form of this lambda, so its
                        // resumption goes through the coroutine's dispatcher.
                        val cont = CancellableContinuationImpl(1, Continuations.intercepted(this))
                        cont.initCancellability()
                        // The continuation is handed to the signal client before the connection
                        // starts, so it is in place before anything can complete it.
                        signalClient.joinContinuation = cont
                        // If the waiting coroutine is cancelled, a SignalClientLambda built over
                        // the signal client runs.
                        cont.invokeOnCancellation(SignalClientLambda(7, signalClient))
                        val callFactory = signalClient.websocketFactory
                        // The signal client is passed as the socket's listener, and the
                        // compression threshold comes from the client's websocketFactory.
                        val webSocket = RealWebSocket(TaskRunner.INSTANCE, request, signalClient, Random(), 0L, callFactory.minWebSocketMessageToCompress)
                        // A caller-supplied Sec-WebSocket-Extensions header is rejected, because
                        // the handshake sets it itself below. The rejection is reported through
                        // failWebSocket rather than thrown, and webSocket is still stored on the
                        // signal client.
                        if (request.headers["Sec-WebSocket-Extensions"] != null) {
                            val protocolException = ProtocolException("Request header not permitted: 'Sec-WebSocket-Extensions'")
                            // On this path no upgrade call is enqueued, but the coroutine still
                            // waits on cont below.
                            webSocket.failWebSocket(protocolException, null)
                        } else {
                            // Copy the client's configuration into a new builder
                            val clientBuilder = OkHttpClient.Builder()
                            // Field-by-field copy of callFactory. Only the event listener factory,
                            // the protocols and possibly the route database differ afterwards.
                            clientBuilder.a = callFactory.U
                            clientBuilder.b = callFactory.V
                            clientBuilder.interceptors.addAll(callFactory.interceptors)
                            clientBuilder.networkInterceptors.addAll(callFactory.networkInterceptors)
                            clientBuilder.eventListenerFactory = callFactory.eventListenerFactory
                            clientBuilder.f = callFactory.Z
                            clientBuilder.g = callFactory.a0
                            clientBuilder.h = callFactory.b0
                            clientBuilder.i = callFactory.c0
                            clientBuilder.j = callFactory.d0
                            clientBuilder.k = callFactory.e0
                            clientBuilder.l = callFactory.f0
                            clientBuilder.m = callFactory.g0
                            clientBuilder.n = callFactory.h0
                            clientBuilder.o = callFactory.i0
                            clientBuilder.p = callFactory.j0
                            clientBuilder.q = callFactory.k0
                            clientBuilder.protocols = callFactory.protocols
                            clientBuilder.s = callFactory.m0
                            clientBuilder.t = callFactory.n0
                            clientBuilder.u = callFactory.o0
                            clientBuilder.v = callFactory.p0
                            clientBuilder.w = callFactory.q0
                            clientBuilder.x = callFactory.r0_2
                            clientBuilder.minWebSocketMessageToCompress = callFactory.minWebSocketMessageToCompress
                            clientBuilder.routeDatabase = callFactory.routeDatabase
                            // Replaces the event listener factory copied above.
                            clientBuilder.eventListenerFactory = EventListener.Factory { EventListener.NONE }
                            // The protocol list starts as a mutable copy of
                            // RealWebSocket.ONLY_HTTP1, and the checks below run against that
                            // list.
                            val protocols = ArrayList<Protocol?>(RealWebSocket.ONLY_HTTP1)
                            val priorKnowledge = Protocol.H2_PRIOR_KNOWLEDGE
                            // Protocol rules. The list must include h2_prior_knowledge or
                            // http/1.1. h2_prior_knowledge must stand alone. http/1.0 and null are
                            // not allowed. Each violation throws.
                            if (!protocols.contains(priorKnowledge) && !protocols.contains(Protocol.HTTP_1_1)) {
                                throw IllegalArgumentException("protocols must contain h2_prior_knowledge or http/1.1: $protocols")
                            }
                            if (protocols.contains(priorKnowledge) && protocols.size > 1) {
                                throw IllegalArgumentException("protocols containing h2_prior_knowledge cannot use other protocols: $protocols")
                            }
                            if (protocols.contains(Protocol.HTTP_1_0)) {
                                throw IllegalArgumentException("protocols must not contain http/1.0: $protocols")
                            }
                            if (protocols.contains(null)) {
                                throw IllegalArgumentException("protocols must not contain null")
                            }
                            // SPDY_3 is dropped silently rather than rejected.
                            protocols.remove(Protocol.SPDY_3)
                            // The route database is cleared when the protocol list changes, so the
                            // copied value never travels with a different list.
                            if (protocols != clientBuilder.protocols) {
                                clientBuilder.routeDatabase = null
                            }
                            // The builder gets a read-only view of the checked list.
                            clientBuilder.protocols = Collections.unmodifiableList(protocols)
                            // The built client is separate from websocketFactory, and only this
                            // upgrade call uses it.
                            val webSocketClient = OkHttpClient(clientBuilder)
                            val requestBuilder = request.newBuilder()
                            // These headers turn the request into a version 13 WebSocket upgrade
                            // with the socket's key and a permessage-deflate offer. header
                            // replaces any earlier value of the same name.
                            requestBuilder.header("Upgrade", "websocket")
                            requestBuilder.header("Connection", "Upgrade")
                            requestBuilder.header("Sec-WebSocket-Key", webSocket.key)
                            requestBuilder.header("Sec-WebSocket-Version", "13")
                            requestBuilder.header("Sec-WebSocket-Extensions", "permessage-deflate")
                            val builtRequest = requestBuilder.build()
                            val call = RealCall(webSocketClient, builtRequest, true)
                            webSocket.call = call
                            // The upgrade runs asynchronously, and WebSocketUpgradeCallback
                            // receives the socket and the built request to handle the response.
                            call.enqueue(WebSocketUpgradeCallback(17, webSocket, builtRequest))
                        }
                        // currentWs is set on both the rejected path and the enqueued path.
                        signalClient.currentWs = webSocket
                        // getResult returns the sentinel while cont is still unresumed. If
                        // something already resumed it, the value returns here without suspending.
                        val outcome = cont.getResult()
                        if (outcome === suspended) return suspended
                        return outcome
                    }
                    // Resumed by whatever completes joinContinuation, and its value becomes the
                    // lambda's result.
                    1 -> {
                        Results.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
            }
            2 -> {
                val requestControl = payloadContainer as UseCaseCameraRequestControlImpl
                // graphConfig.graph is read at each session acquisition, not kept across
                // suspensions.
                val graphConfig = requestControl.useCaseGraphConfig
                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    // Labels 0 to 2 belong to the first phase: acquire a session, start unlock3A,
                    // close the session, then await.
                    0, 1, 2 -> {
                        if (label == 0) {
                            Results.throwOnFailure(result)
                            // The debug log is written once, on the first run only.
                            if (CameraPipeLog.isDebugEnabled("CXCP")) Log.d("CXCP", "UseCaseCameraRequestControlImpl#cancelFocusAndMeteringAsync")
                        }
                        // pending is the Deferred from unlock3A, or SUBMIT_FAILED when a
                        // CancellationException escapes acquiring or using the session. Other
                        // throwables propagate.
                        val pending: Deferred = try {
                            val session: AutoCloseable
                            if (label == 2) {
                                session = captured as AutoCloseable
                            } else {
                                val acquired: Any?
                                if (label == 0) {
                                    val graph = graphConfig.graph
                                    label = 1
                                    acquired = graph.acquireSession(this)
                                    // A suspended acquisition resumes under label 1 with the
                                    // session as result.
                                    if (acquired === suspended) return suspended
                                } else {
                                    Results.throwOnFailure(result)
                                    acquired = result
                                }
                                // The session is cast to AutoCloseable so that every exit path
                                // below can close it.
                                session = acquired as AutoCloseable
                            }
                            val requested = try {
                                val started: Any?
                                if (label == 2) {
                                    Results.throwOnFailure(result)
                                    started = result
                                } else {
                                    val graphSession = session as CameraGraphSession
                                    // The session is parked in captured before the suspending
                                    // unlock3A call, so label 2 can still close it after resuming.
                                    captured = session
                                    label = 2
                                    // unlock3A is only started here. Its completion is awaited
                                    // after the session has been closed.
                                    started = CameraGraphSession.unlock3A(graphSession, 0L, 56)
                                    if (started === suspended) return suspended
                                }
                                started as Deferred
                            } catch (e: Throwable) {
                                // The session goes to closeFinally on both exits: with the thrown
                                // error here, and with null on success.
                                AutoCloseables.closeFinally(session, e)
                                throw e
                            }
                            AutoCloseables.closeFinally(session, null)
                            requested
                        } catch (e: CancellationException) {
                            if (CameraPipeLog.isDebugEnabled("CXCP")) Log.d("CXCP", "Cannot acquire the CameraGraph.Session", e)
                            UseCaseCameraRequestControlImpl.SUBMIT_FAILED
                        }
                        // captured is cleared, so the closed session is no longer referenced.
                        captured = null
                        label = 3
                        // If await completes without suspending, execution falls through into the
                        // second phase with label 3.
                        if (pending.await(this) === suspended) return suspended
                    }
                    // Resumed after await: its value is discarded and only a failure is raised.
                    3 -> Results.throwOnFailure(result)
                    // Resumed after the second acquisition; the block below reads the session from
                    // result.
                    4 -> {}
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
                // Second phase: a new session is acquired, the default regions are applied and the
                // session is closed. The update3A value is the lambda's result.
                return try {
                    val acquired: Any?
                    if (label == 4) {
                        Results.throwOnFailure(result)
                        acquired = result
                    } else {
                        val graph = graphConfig.graph
                        // label 4 is set before acquiring, so a suspended acquisition resumes into
                        // the branch that reads result.
                        label = 4
                        acquired = graph.acquireSession(this)
                        if (acquired === suspended) return suspended
                    }
                    val closeable = acquired as AutoCloseable
                    val submitted = try {
                        val session = closeable as CameraGraphSession
                        // The same default regions array backs all three region lists.
                        val regions: Array<MeteringRectangle> = Constants3A.METERING_REGIONS_DEFAULT
                        val aeRegions = regions.asList()
                        // Arrays.asList and asList return fixed-size views over the array, so no
                        // elements are copied.
                        val afRegions = Arrays.asList(*regions)
                        val awbRegions = Arrays.asList(*regions)
                        CameraGraphSession.update3A(session, null, null, null, aeRegions, afRegions, awbRegions, 7)
                    } catch (e: Throwable) {
                        AutoCloseables.closeFinally(closeable, e)
                        throw e
                    }
                    AutoCloseables.closeFinally(closeable, null)
                    // The value from update3A is returned after the session is closed.
                    submitted
                } catch (e: CancellationException) {
                    if (CameraPipeLog.isDebugEnabled("CXCP")) Log.d("CXCP", "Cannot acquire the CameraGraph.Session", e)
                    // A cancellation while acquiring or using this session yields SUBMIT_FAILED
                    // rather than an exception.
                    UseCaseCameraRequestControlImpl.SUBMIT_FAILED
                }
            }
            else -> {
                // Here captured holds the request control and payloadContainer holds the keys to
                // remove.
                val requestControl = captured as UseCaseCameraRequestControlImpl
                val previousRequests = requestControl.infoBundleMap
                val keys = payloadContainer as List<CaptureRequest.Key<*>>

                // Only the DEFAULT bundle is changed.
                val type = UseCaseCameraRequestControlImpl.Type.DEFAULT

                val suspended = COROUTINE_SUSPENDED
                when (label) {
                    0 -> {
                        Results.throwOnFailure(result)
                        if (CameraPipeLog.isDebugEnabled("CXCP")) Log.d("CXCP", "UseCaseCameraRequestControlImpl#removeParametersAsync: [$type] keys = $keys")
                        // A missing DEFAULT entry is first filled with a new InfoBundle and
                        // stored, so the cast below always finds a bundle.
                        var existing = previousRequests.get(type)
                        if (existing == null) {
                            existing = InfoBundle(null, null, null, 15)
                            previousRequests.put(type, existing)
                        }
                        val current = existing as InfoBundle

                        // The new options start as a copy of the current bundle's mutable config.
                        val parameters = Camera2ImplConfig.Builder(0)
                        parameters.insertAllOptions(current.options.mutableConfig)

                        // Each key is turned into its capture request option and removed. An empty
                        // key list leaves the options as copied.
                        for (key in keys) {
                            val option = Camera2ImplConfig.createCaptureRequestOption(key)
                            parameters.mutableConfig.removeOption(option)
                        }
                        // toMutableMap and toMutableSet create new collections, so the new bundle
                        // shares no tags or listeners collection with the old one.
                        val tags = current.tags.toMutableMap()
                        val listeners = current.listeners.toMutableSet()
                        val template = current.template
                        // The entry is replaced with a new InfoBundle instead of being modified in
                        // place.
                        previousRequests.put(type, InfoBundle(parameters, tags, listeners, template))

                        // The merge covers every type in infoBundleMap, not only DEFAULT, so the
                        // parameters of other bundles are submitted too.
                        val merged = UseCaseCameraRequestControlImpl.merge(requestControl.infoBundleMap)
                        label = 1
                        // label 1 is set first, so a suspended update resumes into the branch that
                        // returns its value.
                        val updated = requestControl.updateAsync(merged, null, this)
                        if (updated === suspended) return suspended
                        return updated
                    }
                    // Resumed after updateAsync, and its value becomes the lambda's result.
                    1 -> {
                        Results.throwOnFailure(result)
                        return result
                    }
                    else -> {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                }
            }
        }
    }

}
