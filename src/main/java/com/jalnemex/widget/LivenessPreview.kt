/*
 * Runs a camera-based liveness check inside a square view. CameraX streams front-camera frames to
 * an ML Kit face detector, and each result reaches onFaceDetectionCallback on the main thread,
 * which advances a state machine held in state and nextState. The face must be alone, centred and
 * frontal for a second before the first listed action is prompted and a photo is saved to the
 * cache directory. Detecting an open mouth, a head turn or a blink ends the session with success.
 * A main-thread handler drains the progress bar and, on timeout, moves to the next action or fails
 * after the last one. complete decodes the saved photo, applies its EXIF rotation, and passes it
 * and the outcome to LivenessResult and the registered LivenessCallback.
 */
package com.jalnemex.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.drawable.AnimationDrawable
import android.media.AudioAttributes
import android.media.ExifInterface
import android.media.SoundPool
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import capture.ImageSavedCallback
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceContour
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark
import com.jalnemex.liveness.R
import com.jalnemex.liveness.State
import com.jalnemex.liveness.api.Detector
import com.jalnemex.liveness.api.LivenessDetectionSDK
import com.jalnemex.liveness.api.LivenessResult
import java.io.File
import java.util.concurrent.Executors
import kotlin.math.PI
import kotlin.math.acos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * A compound view that manages the liveness detection flow.
 * Handles camera preview, face detection, user action sequence execution,
 * and result delivery through [LivenessCallback].
 */
class LivenessPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private lateinit var progressBar: CircularProgressBar
    private lateinit var cameraPreview: PreviewView
    /**
     * Only initialised when enableSound is true in initViews; every play call checks enableSound
     * first, so it is never touched otherwise.
     */
    private lateinit var soundPool: SoundPool
    /**
     * Maps prompt keys to SoundPool sample ids: 1 open mouth, 2 turn head, 3 blink. These keys
     * differ from the action codes passed to notifyAction.
     */
    private val soundIdMap = HashMap<Int, Int>()
    /**
     * Single background thread on which MlKitAnalyzer receives frames; its results are delivered
     * on the main executor given in bindCamera.
     */
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    /**
     * Set in bindCamera; the FACING step takes the liveness photo through it, and while it is null
     * no photo is requested.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Also read by isFaceCentered for the analysis resolution and rotation; until it is bound,
     * every face counts as off-centre.
     */
    private var imageAnalysis: ImageAnalysis? = null
    /**
     * Fast mode with classification, all landmarks and all contours; faces smaller than 15% of the
     * image are not reported.
     */
    private val faceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL) // To capture mouth opening
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL) // To capture eye close.
            .setMinFaceSize(0.15f)
            .build()
    )
    /**
     * Eye-openness samples taken in the BLINK state, at most one every SAMPLING_THROTTLE_MS. A
     * value of -1 marks a frame where either eye contour was missing. The list is never cleared,
     * so windowStart indexes into the whole session's history.
     */
    private val eyeOpennessHistory = ArrayList<Float>()
    // Slide window size
    private var windowSize = 10
    // Start index of the next sliding window
    private var windowStart = 0
    // Oscillation Counter
    private var oscillationCount = 0
    // Threshold of change ratio
    private var thresholdRatio = 0.15f  // 0.15 = 15%
    // Whether an eye open/close analysis is running
    private var analyzing = false
    // Last time of sampling
    private var lastSampleTime = 0L
    /**
     * Current step of the state machine. It is read and written on the main thread by the frame
     * callback, the countdown handler and the delayed runnables.
     */
    private var state: State = State.IDLE
    /**
     * Guards against re-entering a step. When a step schedules a delayed transition, it sets
     * nextState to the target, so the check nextState == state fails and the step body is skipped
     * until the runnable updates state.
     */
    private var nextState: State = State.IDLE
    /**
     * Reused by the centre test so no rectangle is allocated per frame.
     */
    private val boundArea = Rect()
    private var enableSound = true

    // Embedded action sequence — auto-shuffled so users see different order each session
    private var embeddedActionList = arrayListOf("MOUTH", "POS_YAW", "BLINK")

    /**
     * Face count from the previous frame, so the multiple-faces prompt is only considered when the
     * count rises above one.
     */
    private var multiFaceCount = 0
    /**
     * Last face seen; frames without a detection fall back to it, so a brief dropout does not lose
     * the face.
     */
    private var currentFace: Face? = null
    /**
     * Time at which the face became frontal in FACING; the action starts once the face has stayed
     * frontal for 1000 ms.
     */
    private var faceStableStartMills: Long = 0
    /**
     * Yaw captured when the action begins; the head-turn check compares later yaw values against
     * it.
     */
    private var shakeChecker: Float = 0.toFloat()
    /**
     * Set once yaw moves more than 6 degrees past the baseline in that direction; either flag
     * alone completes the turn step.
     */
    private var shakehashLeft = false
    private var shakehashRight = false
    /**
     * Counts consecutive frames without any face. It is cleared when a face returns, and also once
     * it exceeds 10 and the flow resets to IDLE.
     */
    private var missingFaceFrameCount: Int = 0
    private var licenseString: String? = null
    private var livenessCallback: LivenessCallback? = null
    /**
     * Set by CaptureListener once the photo is written. complete(true) dereferences it, so success
     * requires the capture to have finished first.
     */
    private var imageFile: File? = null
    /**
     * Optional guide image; the guide methods do nothing while it is null.
     */
    private var animationImageView: AppCompatImageView? = null
    /**
     * Set true on the first IDLE frame and cleared only in initViews; while it is true, the
     * multiple-faces prompt is not sent.
     */
    private var waitingNextStep = false

    /**
     * Wraps the frame handler so MlKitAnalyzer can call it; it runs on the main executor passed in
     * bindCamera.
     */
    private val analyzerCallback = androidx.core.util.Consumer { result: MlKitAnalyzer.Result ->
        onFaceDetectionCallback(context, result)
    }

    /**
     * Progress/countdown handler. Each tick reduces the progress bar by 16ms
     * and schedules the next tick. When time runs out, advances to the step
     * after the current action in the shuffled sequence, or fails if it was the last one.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // Progress is measured in milliseconds, because its max is the SDK action timeout. Each
        // tick removes 16 and reschedules after 16 ms, so the bar drains at roughly real time.
        // With a 10000 ms timeout that is 625 ticks. The tick that would reach 0 or below clears
        // the bar and handles the timeout instead.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val currentRatio = progressBar.progress
            if (currentRatio - 16 <= 0) {
                progressBar.setProgress(0f)
                // Step timeout — advance to next step
                when (state) {
                    State.MOUTH -> {
                        // The current action's position in the list decides what follows. If it is
                        // last, the session fails; otherwise the next name selects its START state
                        // and the countdown restarts. Example: with the list [BLINK, MOUTH,
                        // POS_YAW], a timeout on MOUTH (index 1) moves to START_SHAKING.
                        val currentIndex = embeddedActionList.indexOf("MOUTH")
                        if (currentIndex >= embeddedActionList.size - 1) {
                            LivenessResult.setErrorMsg("ACTION_TIMEOUT")
                            complete(false)
                        } else {
                            // A name other than the recognised ones leaves state unchanged and
                            // schedules no new tick.
                            val nextStep = embeddedActionList[currentIndex + 1]
                            if (nextStep == "POS_YAW") {
                                state = State.START_SHAKING
                                restartTimer()
                            } else if (nextStep == "BLINK") {
                                state = State.START_BLINK
                                restartTimer()
                            }
                        }
                    }
                    State.BLINK -> {
                        // Same rule as the mouth step, keyed on the blink's position in the list.
                        val currentIndex = embeddedActionList.indexOf("BLINK")
                        if (currentIndex >= embeddedActionList.size - 1) {
                            LivenessResult.setErrorMsg("ACTION_TIMEOUT")
                            complete(false)
                        } else {
                            val nextStep = embeddedActionList[currentIndex + 1]
                            if (nextStep == "POS_YAW") {
                                state = State.START_SHAKING
                                restartTimer()
                            } else if (nextStep == "MOUTH") {
                                state = State.START_MOUTH
                                restartTimer()
                            }
                        }
                    }
                    State.SHAKING -> {
                        // The head-turn step is stored in the list as POS_YAW, so that name is
                        // looked up while in SHAKING.
                        val currentIndex = embeddedActionList.indexOf("POS_YAW")
                        if (currentIndex >= embeddedActionList.size - 1) {
                            LivenessResult.setErrorMsg("ACTION_TIMEOUT")
                            complete(false)
                        } else {
                            val nextStep = embeddedActionList[currentIndex + 1]
                            if (nextStep == "BLINK") {
                                state = State.START_BLINK
                                restartTimer()
                            } else if (nextStep == "MOUTH") {
                                state = State.START_MOUTH
                                restartTimer()
                            }
                        }
                    }
                    else -> {}
                }
                // Returns without queuing a tick; when the flow continues, restartTimer has
                // already queued the next one.
                return
            }
            progressBar.setProgress(currentRatio - 16)
            sendEmptyMessageDelayed(1, 16)
        }
    }

    /**
     * The views are built during construction, so setters that use progressBar work right after
     * the view is created.
     */
    init {
        initViews(context, attrs)
    }

    private fun initViews(context: Context, attrs: AttributeSet?) {
        // Styled attributes supply an optional progress colour and direction; without attrs, the
        // defaults below apply.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.LivenessPreview, 0, 0
        )
        // Inflated without attaching, then added explicitly so it fills this FrameLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.jalnemex_liveness_preview, this, false)
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        cameraPreview = view.findViewById(R.id.camera_preview)
        progressBar = view.findViewById(R.id.circularProgressBar)
        // The oval outline together with clipToOutline turns the rectangular camera preview into a
        // round viewfinder.
        cameraPreview.outlineProvider = CameraOutlineProvider()
        cameraPreview.clipToOutline = true
        // A colour value of 0 is treated as unset and keeps the bar's own colour.
        val progressColor = typedArray.getInt(R.styleable.LivenessPreview_jalnemex_progress_color, 0)
        if (progressColor != 0) {
            progressBar.setProgressBarColor(progressColor)
        }
        // Direction 2, which is also the default, drains towards the left; any other value drains
        // to the right.
        val progressDirection = typedArray.getInt(R.styleable.LivenessPreview_jalnemex_progress_direction, 2)
        if (progressDirection == 2) {
            progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_LEFT)
        } else {
            progressBar.setProgressDirection(CircularProgressBar.ProgressDirection.TO_RIGHT)
        }
        // Max and progress both equal the timeout in milliseconds, which the handler decrements by
        // 16 per tick.
        progressBar.setProgressMax(LivenessDetectionSDK.getActionTimeoutMills())
        progressBar.setProgress(LivenessDetectionSDK.getActionTimeoutMills())
        if (enableSound) {
            val audioAttr = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            soundPool = SoundPool.Builder()
                .setAudioAttributes(audioAttr)
                .setMaxStreams(3).build()
            // Each prompt sound is named by a string resource and resolved to a raw id at runtime.
            val openMouthID = getRawResID(R.string.jalnemex_raw_open_mouth)
            val turnHeadID = getRawResID(R.string.jalnemex_raw_turn_head)
            val blinkID = getRawResID(R.string.jalnemex_raw_blink)
            soundIdMap[1] = soundPool.load(context, openMouthID, 1)
            soundIdMap[2] = soundPool.load(context, turnHeadID, 1)
            soundIdMap[3] = soundPool.load(context, blinkID, 1)
        }
        // Embedded: auto-shuffle the action order for this session
        embeddedActionList.shuffle()
        waitingNextStep = false
        // Clears the shared result holder so values from an earlier session are not reported.
        LivenessResult.reset()
    }

    /**
     * Resets the progress bar back to its max value.
     */
    private fun resetProgress() {
        progressBar.setProgressMax(LivenessDetectionSDK.getActionTimeoutMills())
        progressBar.setProgress(LivenessDetectionSDK.getActionTimeoutMills())
    }

    /**
     * Binds the CameraX lifecycle to the preview and starts face analysis.
     */
    fun startCamera() {
        // CameraX binds to the activity's lifecycle, so any other context is rejected with an
        // exception.
        if (context is AppCompatActivity) {
            val imgFile = File(context.cacheDir, "livedetection.jpg")
            // Removes the photo from a previous session so a stale file is not taken for a new
            // capture.
            if (imgFile.exists()) imgFile.delete()
            (context as AppCompatActivity).lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) {
                    cameraExecutor.shutdown()
                    faceDetector.close()
                    if (enableSound) soundPool.release()
                }
            })
            val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
            // bindCamera runs on the main thread once the provider future has completed.
            cameraProviderFuture.addListener({
                bindCamera(cameraProviderFuture)
            }, ContextCompat.getMainExecutor(context))
        } else {
            throw RuntimeException("LivenessPreview should in AppCompatActivity")
        }
    }

    /**
     * Stops all running countdown timers and resets the progress bar.
     */
    fun stopTimers() {
        // The bar is refilled first and then the pending tick is removed, so the bar shows the
        // full time while no countdown runs.
        resetProgress()
        handler.removeMessages(1)
    }

    /**
     * Removes pending handler messages.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the countdown so the handler does not touch the progress bar after the view leaves
        // the window.
        handler.removeMessages(0)
        handler.removeMessages(1)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec for both dimensions makes the view measure as a square, which
        // matches the circular outline and progress ring.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    /**
     * Sets a custom action sequence (overrides random shuffle).
     */
    fun setActionList(actionList: ArrayList<Detector.DetectionType>) {
        // An empty list keeps the shuffled default. Otherwise the given order is used as is and
        // duplicates are dropped. Each constant's name must equal MOUTH, POS_YAW or BLINK to be
        // recognised by the state machine and the timeout handler.
        if (actionList.size > 0) {
            embeddedActionList.clear()
            for (actionConfig in actionList) {
                if (!embeddedActionList.contains(actionConfig.name)) {
                    embeddedActionList.add(actionConfig.name)
                }
            }
        }
    }

    /**
     * Stores the license string.
     */
    fun setLicense(license: String?) {
        this.licenseString = license
    }

    /**
     * Registers a callback for action events and the final result.
     */
    fun setLivenessPreivewCallback(livenessCallback: LivenessCallback) {
        // Both callback methods are invoked through handler.post, so they run on the main thread.
        this.livenessCallback = livenessCallback
    }

    /**
     * Overrides the progress bar color.
     */
    fun setProgressBarColor(color: Int) {
        progressBar.setProgressBarColor(color)
    }

    /**
     * Sets the direction of the progress bar fill.
     */
    fun setProgressDirection(direction: CircularProgressBar.ProgressDirection) {
        progressBar.setProgressDirection(direction)
    }

    /**
     * Changes the animation drawable displayed in the guide icon area.
     */
    fun setUserGuideIcon(res: Int) {
        // The running frame animation is stopped before the drawable is swapped;
        // startGuideAnimation must be called to play the new one.
        if (animationImageView != null) {
            if (animationImageView?.drawable is AnimationDrawable) {
                (animationImageView?.drawable as AnimationDrawable).stop()
            }
            animationImageView?.setImageResource(res)
        }
    }

    /**
     * Sets an [AppCompatImageView] to display the user guide animation.
     */
    fun setUserGuideView(animationImageView: AppCompatImageView) {
        this.animationImageView = animationImageView
    }

    /**
     * Starts the guide animation if the current drawable is an AnimationDrawable.
     */
    fun startGuideAnimation() {
        if (animationImageView != null) {
            if (animationImageView?.drawable is AnimationDrawable) {
                (animationImageView?.drawable as AnimationDrawable).start()
            }
        }
    }

    /**
     * Binds the CameraX camera to the preview and image analysis use cases.
     */
    private fun bindCamera(cameraProviderFuture: ListenableFuture<ProcessCameraProvider>) {
        // This runs from the future's own listener after it has completed, so get returns without
        // waiting.
        val cameraProvider = cameraProviderFuture.get()
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(cameraPreview.getSurfaceProvider())
        // Square target resolution taken from the SDK setting; CameraX picks the closest supported
        // size.
        imageCapture = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setTargetResolution(
                Size(
                    LivenessDetectionSDK.getResultPicctureSize(),
                    LivenessDetectionSDK.getResultPicctureSize()
                )
            )
            .build()
        imageAnalysis = ImageAnalysis.Builder().build()
        // COORDINATE_SYSTEM_ORIGINAL keeps face coordinates in the analysis image's own space,
        // which isFaceCentered compares against the analysis resolution.
        val mlKitAnalyzer = MlKitAnalyzer(
            listOf(faceDetector),
            ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL,
            ContextCompat.getMainExecutor(context),
            analyzerCallback
        )
        imageAnalysis?.setAnalyzer(cameraExecutor, mlKitAnalyzer)
        try {
            // Unbinding first lets startCamera run again without binding any use case twice.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                context as AppCompatActivity,
                CameraSelector.DEFAULT_FRONT_CAMERA,
                preview,
                imageCapture,
                imageAnalysis
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves a raw resource whose file name is stored in a string resource; getIdentifier
     * returns 0 when no such raw resource exists. The raw resource is looked up in the resource
     * package of that string, which is not the app's package name when the app id is renamed.
     */
    private fun getRawResID(id: Int): Int {
        val name = context.resources.getString(id)
        return context.resources.getIdentifier(name, "raw", context.resources.getResourcePackageName(id))
    }

    /**
     * Central frame handler — processes each face detection result from CameraX.
     * Drives the state machine; see [State] for the full flow.
     */
    private fun onFaceDetectionCallback(context: Context, result: MlKitAnalyzer.Result) {

        // Once the session is completed, frames are ignored, so the result is reported only once.
        if (state == State.COMPLETED) return
        // getValue is null when detection failed for this frame, and that counts as zero faces.
        val results: List<Face>? = result.getValue(faceDetector)
        val count: Int = results?.size ?: 0
        // With no detection, the last known face is reused so the checks below keep working
        // through brief dropouts.
        val face: Face? = results?.firstOrNull() ?: currentFace

        if (count == 0) {
            missingFaceFrameCount++
        } else {
            currentFace = face
            missingFaceFrameCount = 0
        }
        // If no face seen for >10 frames, reset the entire flow
        if (missingFaceFrameCount > 10) {
            currentFace = null
            missingFaceFrameCount = 0
            state = State.IDLE
        } else if (count > 1) {
            // Multiple faces detected — reset to IDLE and notify user once
            state = State.IDLE
            // The prompt fires only when the previous frame had at most one face and
            // waitingNextStep is still false.
            if (multiFaceCount <= 1 && !waitingNextStep) {
                notifyAction(5)
            }
        } else {
            // A null face, or one that is off-centre, too small or too large, sends the flow back
            // to IDLE on every frame, even in the middle of an action.
            if (!isFaceCentered(face)) {
                state = State.IDLE
            }
        }

        multiFaceCount = count

        when (state) {
            // IDLE stops the countdown and shows the ready prompt on every frame. One frontal
            // frame moves to START_FACING, and a second frontal frame there moves to FACING and
            // starts the stability clock.
            State.IDLE -> {
                waitingNextStep = true
                stopTimers()
                notifyAction(1)
                if (isFacing(face)) {
                    state = State.START_FACING
                    nextState = state
                }
            }
            State.START_FACING -> {
                stopTimers()
                notifyAction(1)
                if (isFacing(face)) {
                    state = State.FACING
                    nextState = state
                    faceStableStartMills = System.currentTimeMillis()
                }
            }
            // Losing the frontal pose drops back to START_FACING. After 1000 ms of steady frontal
            // pose, the countdown restarts, the first listed action is scheduled to begin 1000 ms
            // later, the photo is taken and the yaw baseline is recorded. Setting nextState first
            // keeps this block from running again during that second.
            State.FACING -> {
                if (nextState == state) {
                    if (!isFacing(face)) {
                        state = State.START_FACING
                        stopTimers()
                    } else if (System.currentTimeMillis() - faceStableStartMills >= 1000) {
                        restartTimer()
                        // Only the action at DEFAULT_ACTION_INDEX starts here; later actions are
                        // reached only when the countdown handler times out the current one.
                        if (embeddedActionList[DEFAULT_ACTION_INDEX] == "MOUTH") {
                            nextState = State.START_MOUTH
                            handler.postDelayed({
                                state = State.START_MOUTH
                            }, 1000)
                        } else if (embeddedActionList[DEFAULT_ACTION_INDEX] == "POS_YAW") {
                            nextState = State.START_SHAKING
                            handler.postDelayed({
                                state = State.START_SHAKING
                            }, 1000)
                        } else if (embeddedActionList[DEFAULT_ACTION_INDEX] == "BLINK") {
                            nextState = State.START_BLINK
                            handler.postDelayed({
                                state = State.START_BLINK
                            }, 1000)
                        }
                        // Capture face photo at action start
                        val imgFile = File(context.cacheDir, "livedetection.jpg")
                        val captureListener = CaptureListener(this)
                        imageCapture?.takePicture(
                            ImageCapture.OutputFileOptions.Builder(imgFile).build(),
                            ContextCompat.getMainExecutor(this.context),
                            ImageSavedCallback(captureListener, imgFile)
                        )
                        System.currentTimeMillis()
                        shakeChecker = face?.headEulerAngleY ?: 0f
                    }
                }
            }
            // Each START state runs once. It sends the action code, plays the prompt sound,
            // switches the guide animation and moves to the matching active state.
            State.START_SHAKING -> {
                notifyAction(3)
                shakehashRight = false
                shakehashLeft = false
                synchronized(this) {
                    if (enableSound) {
                        val soundId = soundIdMap[2]
                        if (soundId != null) {
                            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
                        }
                    }
                }
                state = State.SHAKING
                nextState = state
                setUserGuideIcon(R.drawable.jalnemex_turn_animation)
                startGuideAnimation()
            }
            State.SHAKING -> {
                if (nextState == state) {
                    val rotationY: Float = face?.headEulerAngleY ?: 0f
                    // Example: a baseline of 2 degrees marks a right turn once yaw exceeds 8 and a
                    // left turn once yaw drops below -4.
                    if (rotationY > shakeChecker + 6 && !shakehashRight) {
                        shakehashRight = true
                    } else if (rotationY < shakeChecker - 6 && !shakehashLeft) {
                        shakehashLeft = true
                    }
                    // Like the other actions, a completed turn ends the whole session successfully
                    // after a 1000 ms delay. Setting nextState to COMPLETED stops later frames
                    // from scheduling the completion again.
                    if (shakehashRight || shakehashLeft) {
                        handler.postDelayed({
                            complete(true)
                            state = State.COMPLETED
                        }, 1000)
                        nextState = State.COMPLETED
                    }
                }
            }
            State.START_MOUTH -> {
                notifyAction(2)
                state = State.MOUTH
                nextState = state
                synchronized(this) {
                    if (enableSound) {
                        val soundId = soundIdMap[1]
                        if (soundId != null) {
                            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
                        }
                    }
                }
                setUserGuideIcon(R.drawable.jalnemex_mouth_animation)
                startGuideAnimation()
            }
            State.MOUTH -> {
                // One frame on which isMouthOpen holds while the step is active is enough.
                if (nextState == state && isMouthOpen(face)) {
                    handler.postDelayed({
                        complete(true)
                        state = State.COMPLETED
                    }, 1000)
                    nextState = State.COMPLETED
                }
            }
            State.START_BLINK -> {
                notifyAction(4)
                state = State.BLINK
                nextState = state
                setUserGuideIcon(R.drawable.jalnemex_blink_animation)
                startGuideAnimation()
                synchronized(this) {
                    if (enableSound) {
                        val soundId = soundIdMap[3]
                        if (soundId != null) {
                            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f)
                        }
                    }
                }
            }
            State.BLINK -> {
                // Records continuous sampling of eyes open/close by retrieve contour fpr left eye and right eye
                // We require the sampling have peak and trough
                if (nextState == state && System.currentTimeMillis() - lastSampleTime > SAMPLING_THROTTLE_MS && face != null) {

                    // Resolve contour list
                    val leftEyeContourList = face.getContour(FaceContour.LEFT_EYE)?.points
                    val rightEyeContourList = face.getContour(FaceContour.RIGHT_EYE)?.points

                    // Resolve eye openness value
                    var eyeOpennessValue = -1.0f
                    if (leftEyeContourList != null && rightEyeContourList != null) {
                        // Index 0 and index 8 (half of 16) are taken as the two eye corners, and
                        // the distance between them is the eye width.
                        val leftEyeHeadPoint = leftEyeContourList!![EYE_POINTS_IN_CONTOUR / 2]
                        val leftEyeTailPoint = leftEyeContourList!![0]
                        val rightEyeHeadPoint = rightEyeContourList!![EYE_POINTS_IN_CONTOUR / 2]
                        val rightEyeTailPoint = rightEyeContourList!![0]

                        var sumLeftDistance = 0f
                        // Points k and 16 - k for k = 1..7 face each other across the eye, so each
                        // pair gives one vertical gap: (1,15), (2,14) … (7,9).
                        for (pointSetIndex in 1..EYE_INNER_POINTS) {
                            val firstPoint = leftEyeContourList!![pointSetIndex]
                            val lastPoint = leftEyeContourList!![EYE_POINTS_IN_CONTOUR - pointSetIndex]
                            sumLeftDistance += distance(firstPoint, lastPoint)
                        }
                        var sumRightDistance = 0f
                        for (pointSetIndex in 1..EYE_INNER_POINTS) {
                            val firstPoint = rightEyeContourList!![pointSetIndex]
                            val lastPoint = rightEyeContourList!![EYE_POINTS_IN_CONTOUR - pointSetIndex]
                            sumRightDistance += distance(firstPoint, lastPoint)
                        }
                        // Openness is the summed gaps divided by the eye width, so it does not
                        // depend on face size. Example: seven gaps of 3 px across a 30 px wide eye
                        // give 21 / 30 = 0.7, and a closed eye gives a value near 0.
                        val leftEyeOpenness = sumLeftDistance / distance(leftEyeHeadPoint, leftEyeTailPoint)
                        val rightEyeOpenness = sumRightDistance / distance(rightEyeHeadPoint, rightEyeTailPoint)
                        eyeOpennessValue = (leftEyeOpenness + rightEyeOpenness) / 2
                    }

                    // Frames with a missing contour still add -1 so the samples stay in time
                    // order; the window check skips negative values.
                    eyeOpennessHistory.add(eyeOpennessValue)
                    lastSampleTime = System.currentTimeMillis()

                    // Check have any peak/trough
                    if (eyeOpennessHistory.size >= PEAK_TROUGH_MIN_SAMPLES && !analyzing) {
                        var isOpticallyBlink = false
                        analyzing = true
                        // -1 = undetected, otherwise openness
                        val opennessList = eyeOpennessHistory
                        if (opennessList.size >= windowSize) {
                            // Created once per analysis pass; it collects the valid samples of
                            // every start index examined in that pass, and each new slice is
                            // inserted at the front, in order.
                            val window = ArrayList<Float>()
                            // Each start index from windowStart up to size - windowSize is
                            // examined only once in the session, because windowStart advances with
                            // each one. Example: with 12 samples and windowStart 0, starts 0 and 1
                            // are examined and windowStart becomes 2.
                            for (i in windowStart until opennessList.size - windowSize) {
                                var subIndex = 0
                                for (j in 0 until windowSize) {
                                    val sampleValue = opennessList[i + j]
                                    if (sampleValue >= 0) window.add(subIndex++, sampleValue)
                                }
                                windowStart++
                                if (window.isEmpty()) continue
                                val ratio = thresholdRatio * Math.max(fullOpennessThreshold, window.max())
                                // A slice counts as an oscillation when the spread of window
                                // exceeds 15% of the larger of 0.8 and its maximum. Example: a max
                                // of 0.7 and a min of 0.5 give a spread of 0.2 against 0.15 × 0.8
                                // = 0.12, so the count rises.
                                val diff = window.max() - window.min()
                                if (diff > ratio) oscillationCount++
                            }
                            // oscillationCount persists across passes, so a blink is declared once
                            // more than 2, that is 3 or more, oscillating slices have been found
                            // in total.
                            isOpticallyBlink = oscillationCount > opticBlinkThreshold
                        }
                        // It's blinking if enough oscillations were found
                        if (isOpticallyBlink) {
                            handler.postDelayed({
                                complete(true)
                                state = State.COMPLETED
                            }, 1000)
                            nextState = State.COMPLETED
                        }
                        analyzing = false
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Checks that the head angles are within the frontal range.
     */
    private fun isFacing(face: Face?): Boolean {
        // Frontal means roll strictly within ±8 degrees, yaw within ±12 and pitch within ±25; a
        // null face is never frontal.
        if (face == null) return false
        return face.headEulerAngleZ < 8.0f && face.headEulerAngleZ > -8.0f && face.headEulerAngleY < 12.0f && face.headEulerAngleY > -12.0f && face.headEulerAngleX < 25.0f && face.headEulerAngleX > -25.0f
    }

    /**
     * Checks whether the face bounding box center falls within the middle 60%
     * of the analysis image, using face size relative to image as distance proxy.
     */
    private fun isFaceCentered(face: Face?): Boolean {
        if (face == null) return false
        // Without a bound analysis use case or a known resolution the face cannot be placed, so it
        // is treated as off-centre.
        val currentImageAnalysis = imageAnalysis ?: return false
        val resolutionInfo = currentImageAnalysis.resolutionInfo
        if (resolutionInfo == null) return false
        val size = resolutionInfo.resolution
        if (size.width < 1 || size.height < 1) return false
        val rotationDegrees = resolutionInfo.rotationDegrees
        var imageWidth = size.width
        var imageHeight = size.height
        // For a rotation of 90 or 270 degrees, width and height are swapped to match the upright
        // frame. Example: 640×480 at 270 degrees gives a width of 480 and a height of 640, so the
        // face must be 144 to 480 px wide and its centre must lie within x 96..384 and y 128..512.
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            imageWidth = size.height
            imageHeight = size.width

        }
        val faceCenterX = face.boundingBox.centerX()
        val faceCenterY = face.boundingBox.centerY()
        val faceWidth = face.boundingBox.width()
        // If too close, the face size will be larger than this value
        val maxSize: Float = min(imageWidth, imageHeight) * 1f
        // If too far away, the face size will be smaller than this value
        val minSize: Float = min(imageWidth, imageHeight) * .3f
        if (faceWidth > maxSize || faceWidth < minSize) {
            return false
        }
        // The bounding box center point should within the middle 60%(0.2 ~ 0.8) of the image frame
        boundArea.set(
            (imageWidth * 0.2f).roundToInt(),
            (imageHeight * 0.2f).roundToInt(),
            (imageWidth * 0.8f).roundToInt(),
            (imageHeight * 0.8f).roundToInt()
        )
        return boundArea.contains(faceCenterX, faceCenterY)
    }

    /**
     * Determines whether the mouth is open by calculating the angle at the
     * bottom lip point via the law of cosines formed by mouth-left, mouth-right,
     * and mouth-bottom landmarks.
     */
    private fun isMouthOpen(face: Face?): Boolean {
        // Returns false whenever any of the three mouth landmarks is missing, and also for a null
        // face.
        val mouthBottom = face?.getLandmark(FaceLandmark.MOUTH_BOTTOM)
        val mouthBottomPoint = mouthBottom?.position ?: return false
        val mouthRight = face?.getLandmark(FaceLandmark.MOUTH_RIGHT)
        val mouthRightPoint = mouthRight?.position ?: return false
        val mouthLeft = face?.getLandmark(FaceLandmark.MOUTH_LEFT)
        val mouthLeftPoint = mouthLeft?.position ?: return false
        val mlTOBSquare = squaredDistance(mouthRightPoint, mouthLeftPoint)
        val bLTOMSquare = squaredDistance(mouthBottomPoint, mouthLeftPoint)
        val bRTOMSquare = squaredDistance(mouthBottomPoint, mouthRightPoint)
        // Law of cosines for the angle at the bottom lip between the two mouth corners. Closed
        // lips put the bottom point near the line between the corners, so the angle approaches 180
        // degrees; opening the mouth moves the point down and narrows the angle.
        val cosValule = (bLTOMSquare + bRTOMSquare - mlTOBSquare) / (2 * sqrt(bLTOMSquare) * sqrt(bRTOMSquare))
        val angle = acos(cosValule) * 180 / PI
        // Example: corners at (0,0) and (40,0) with the bottom at (20,10) give cos -0.6, about 127
        // degrees, so not open; the bottom at (20,15) gives cos -0.28, about 106 degrees, so open.
        return angle < 120
    }

    /**
     * Notifies the caller of an action state change on the main thread.
     * Action codes: 1 ready, 2 mouth, 3 shake, 4 blink, 5 multiple faces.
     */
    private fun notifyAction(actionState: Int) {
        // Posted rather than called directly, so the callback always runs on the main looper.
        handler.post { livenessCallback?.onLivenessAction(actionState) }
    }

    /**
     * Euclidean distance, used for the eye gaps and eye widths in the blink test.
     */
    private fun distance(p0: PointF, p1: PointF): Float {
        val dx = p0.x - p1.x
        val dy = p0.y - p1.y
        return sqrt(dx * dx + dy * dy)
    }

    /**
     * Calculates squared Euclidean distance.
     */
    private fun squaredDistance(p0: PointF, p1: PointF): Float {
        val dx = p0.x - p1.x
        val dy = p0.y - p1.y
        return dx * dx + dy * dy
    }

    /**
     * Delivers the final verification result to the caller on the main thread.
     */
    private fun dispatchResult(result: Boolean) {
        handler.post { livenessCallback?.onLivenessResult(result) }
    }

    /**
     * Stops timers, stores or cleans up the captured file and
     * delivers the result.
     *
     * On success: marks [LivenessResult.setSuccess], sets the bitmap and
     * file path, then calls [dispatchResult].
     * On failure: deletes the temp file and calls [dispatchResult].
     */
    private fun complete(result: Boolean) {
        // Cancelling the ticks first keeps the countdown from reporting a timeout after the
        // result.
        handler.removeMessages(0)
        handler.removeMessages(1)
        state = State.COMPLETED
        if (result && imageFile != null) {
            LivenessResult.setSuccess(true)
            // Requires the photo saved during FACING; the file is decoded and its EXIF orientation
            // is read from the same path.
            val imgPath = imageFile!!.absolutePath
            val bitmap = BitmapFactory.decodeFile(imgPath)
            val ei = ExifInterface(imgPath)
            val orientation: Int = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )
            val matrix = Matrix()
            // Only the three pure rotations are applied; any other orientation, including
            // undefined, leaves the identity matrix. Example: ORIENTATION_ROTATE_90 turns a
            // 480×640 image into 640×480.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.postRotate(90f)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    matrix.postRotate(180f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.postRotate(270f)
                }
            }
            // The rotated copy is built with filtering before the decoded original is recycled,
            // and LivenessResult receives the copy.
            val rotatedImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width,
                    bitmap.height, matrix, true)
            bitmap.recycle()
            LivenessResult.setLivenessBitmap(rotatedImage)
            LivenessResult.setPath(imgPath)
            dispatchResult(true)
        } else {
            // On failure the cached photo is deleted, so no image from the unverified session
            // stays in the cache directory.
            val imgFile = File(context.cacheDir, "livedetection.jpg")
            if (imgFile.exists()) imgFile.delete()
            dispatchResult(false)
        }
    }

    /** Restores the countdown timer to full duration for the next action step. */
    private fun restartTimer() {
        // Refills the bar, drops any pending tick and queues a new one, so exactly one countdown
        // chain runs.
        resetProgress()
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 16)
    }

    /**
     * Implemented by the host; both methods run on the main thread through handler.post.
     */
    interface LivenessCallback {
        fun onLivenessAction(stateCode: Int)
        fun onLivenessResult(result: Boolean)
    }

    /**
     * Clips the camera preview outline to 85% of the view, creating the
     * circular viewfinder display.
     */
    class CameraOutlineProvider : ViewOutlineProvider() {
        /**
         * The diameter is 85% of the shorter side. The margin is computed from the width and used
         * for both axes, which centres the oval in the square view. Example: a 400×400 view gives
         * a diameter of 340, a margin of 30 and the oval (30, 30, 370, 370).
         */
        override fun getOutline(view: View, outline: Outline) {
            val diameter = min(view.width, view.height) * 0.85
            val margin = (view.width - diameter).toInt() / 2
            outline.setOval(margin, margin, (margin + diameter).toInt(), (margin + diameter).toInt())
        }
    }

    /**
     * Receives image capture callbacks after saving a frame to disk and
     * stores the saved file in the outer [LivenessPreview].
     */
    class CaptureListener(livenessPreview: LivenessPreview) : ImageSavedCallback.Listener {

        private val parent: LivenessPreview
        init {
            parent = livenessPreview
        }
        override fun onImageSaved(file: File) {
            // Stores the saved file for complete(true), which reads it when an action succeeds.
            parent.imageFile = file
        }

        override fun onError(file: File, e: Exception?) {
        }
    }

    companion object {
        /**
         * Index of the action started once the face has been steady; the other actions follow only
         * on timeout.
         */
        const val DEFAULT_ACTION_INDEX = 0
        // Number of contour points for eye (from tail to head)
        private const val EYE_POINTS_IN_CONTOUR = 16
        // Number of upper/lower point pairs compared per eye
        private const val EYE_INNER_POINTS = 7
        // Minimum number of samples before analysing
        private const val PEAK_TROUGH_MIN_SAMPLES = 4
        // Milliseconds between each eye samples
        private const val SAMPLING_THROTTLE_MS = 50L
        // Openness above this value is considered 'fully open'
        private const val fullOpennessThreshold = 0.8f
        // Oscillations (peak/trough) above this count mean an optic blink
        private const val opticBlinkThreshold = 2
    }

}
