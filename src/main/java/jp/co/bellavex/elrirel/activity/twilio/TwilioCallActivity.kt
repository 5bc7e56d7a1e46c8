/*
 * Runs the screen for one Twilio voice call invite. It shows incoming or in-call buttons and
 * passes accept, reject and hang-up to `TwilioCallViewModel`. The `CallInvite` comes from the
 * intent, and the `CallInfo` held on `JtxApp` is reused when its `callSid` matches, so recreation
 * keeps the same call. The connection state is restored from the saved bundle. Between `onStart`
 * and `onStop`, Rx streams from the view model drive the button state, audio focus, ringtone stop
 * and finishing, and EventBus delivers the button result of the microphone-permission dialog. If
 * the permission is denied, a non-cancelable dialog offers the app settings screen or rejects the
 * call.
 */
package jp.co.bellavex.elrirel.activity.twilio

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.twilio.voice.CallInvite
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import shared.core.android.common.ui.intent.AppSettingsIntent
import app.analytics.AnalyticsEvent
import app.analytics.EventTracker as AnalyticsTracker
import jp.co.bellavex.elrirel.JtxApp
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog
import jp.co.bellavex.elrirel.helper.AudioFocusSetter
import jp.co.bellavex.elrirel.helper.ringtone.RingtonePlayer
import jp.co.bellavex.elrirel.model.twilio.CallConnectionState
import jp.co.bellavex.elrirel.model.twilio.CallInfo
import jp.co.bellavex.elrirel.notification.CallNotification
import jp.co.bellavex.elrirel.viewmodel.TwilioCallViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject

class TwilioCallActivity : AppCompatActivity() {
    private val callTracker: AnalyticsTracker by inject()

    /**
     * Assigned only in `onCreate` after the handled check. `onStart` returns before
     * `observeViewModel` when the call is handled, so the uninitialized field is never read there.
     */
    private lateinit var audioFocusSetter: AudioFocusSetter
    private lateinit var viewModel: TwilioCallViewModel

    /**
     * Null before the first `onStart` and after `onStop` or `finishCallActivity`. The null-checked
     * calls make repeated disposal a no-op.
     */
    private var disposables: CompositeDisposable? = null
    /**
     * Kept so `onPause` can dismiss the dialog it shows.
     */
    private var permissionDialog: MessageDialog? = null

    /**
     * Sends both reject and hang-up whatever the current state is, then lets the default back
     * handling run.
     */
    override fun onBackPressed() {
        viewModel.reject()
        viewModel.hangup()

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_twilio_call)
        val callInfo = getCallInfo()
        initViewModel(savedInstanceState, callInfo)
        // An already handled call stops the ringtone and finishes before listeners, the
        // notification cancel or tracking are set up, and its `CallInfo` is not stored on the
        // application.
        if (viewModel.isCallHandled) {
            stopRingtone()
            finishCallActivity()
            return
        }
        (application as JtxApp).callInfo = callInfo

        findViewById<ImageButton>(R.id.accept_button).setOnClickListener { onAcceptClicked() }
        findViewById<ImageButton>(R.id.cancel_button).setOnClickListener { onRejectClicked() }
        findViewById<ImageButton>(R.id.hangout_button).setOnClickListener { hangUp() }

        audioFocusSetter = AudioFocusSetter(applicationContext)

        cancelNotification()

        // tracking (imps)
        callTracker.track(AnalyticsEvent.APP_CALLING_IMPS)
    }

    override fun onStart() {
        super.onStart()

        // Registered before the early returns below, so the `unregister` in `onStop` always has a
        // matching registration.
        EventBus.getDefault().register(this)

        if (viewModel.isCallHandled) {
            return
        }

        // A restored state that has already ended closes the screen without requesting permission
        // or subscribing.
        if (viewModel.state.isEnded) {
            finishCallActivity()
            return
        }

        // This only requests the permission; the result arrives in `onRequestPermissionsResult`
        // with the same request code 100. The streams are observed whether or not the permission
        // is granted.
        if (!hasRecordPermission()) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.RECORD_AUDIO), 100)
        }

        // Subscriptions are made again on each start and disposed in `onStop`.
        observeViewModel()
    }

    override fun onPause() {
        // Dismissing on pause means the dialog is shown again only on a later permission result.
        permissionDialog?.dismiss()
        permissionDialog = null

        super.onPause()
    }

    override fun onStop() {
        disposables?.dispose()
        disposables?.clear()
        disposables = null

        EventBus.getDefault().unregister(this)

        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Read back in `initViewModel` when the activity is recreated.
        outState.putSerializable(KEY_STATE, viewModel.state)
    }

    /**
     * Handled only while registered on EventBus. The positive button opens the app's system
     * settings page; any other button rejects the call.
     */
    @Subscribe
    fun onPermissionDeniedDialogButtonEvent(event: DialogButtonEvent) {
        if (event.isPositive) {
            val intent = AppSettingsIntent("jp.co.bellavex.elrirel").build(this)
            startActivity(intent)
        } else {
            rejectCall()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            100 -> {
                // When the permission is granted nothing happens; otherwise the explanation dialog
                // is shown.
                if (hasRecordPermission()) {
                    return
                }

                showPermissionDialog()
            }
            else -> {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    private fun getCallInfo(): CallInfo {
        // The non-null cast throws if the extra is absent. For example, a stored `CallInfo` with
        // sid A is reused for an invite with sid A, and an invite with sid B gets a new
        // `CallInfo`.
        val callInvite = intent.getParcelableExtra<Parcelable>("extra_call_invite") as CallInvite
        val app = application as JtxApp

        val info = app.callInfo
        return when {
            info != null && info.callSid == callInvite.callSid -> info
            else -> CallInfo(app, callInvite)
        }
    }

    private fun initViewModel(savedInstanceState: Bundle?, callInfo: CallInfo) {
        // The safe cast yields null on first launch, when there is no saved bundle.
        val connectionState = savedInstanceState?.getSerializable(KEY_STATE) as? CallConnectionState
        viewModel = TwilioCallViewModel(callInfo, connectionState)
        // Registered in `onCreate` with this lifecycle, so button updates keep working outside the
        // `onStart` subscriptions.
        viewModel.callState.observe(this, Observer { state: TwilioCallViewModel.CallState -> updateButtons(state) })
    }

    private fun observeViewModel() {
        val disp = CompositeDisposable()

        // `true` maps to CALLING and `false` to INCOMING. An error becomes `false`, so the screen
        // falls back to the incoming buttons.
        viewModel.isConnectedObservable()
                .onErrorReturn { false }
                .subscribeBy {
                    viewModel.callState.value = if (it) TwilioCallViewModel.CallState.CALLING else TwilioCallViewModel.CallState.INCOMING
                }.addTo(disp)

        viewModel.connectionStateObservable()
                .map { it == CallConnectionState.CONNECTED }
                .onErrorReturn { false }
                .subscribeBy { audioFocusSetter.setInCall(it) }
                .addTo(disp)

        viewModel.stopRingtoneObservable()
                .onErrorReturn { Any() }
                .subscribeBy { stopRingtone() }
                .addTo(disp)

        viewModel.finishObservable()
                .onErrorReturn { Any() }
                .subscribe { finishCallActivity() }
                .addTo(disp)

        disposables = disp
    }

    private fun hasRecordPermission(): Boolean {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
    }

    private fun showPermissionDialog() {
        val alert = MessageDialog.AlertDialogBuilder()
        alert.apply {
            setTitle(getString(R.string.denied_microphone_permission_dialog_title))
            setMessage(getString(R.string.denied_microphone_permission_dialog_message))

            setPositiveText(getString(R.string.set_up))
            setNegativeText(getString(R.string.dialog_not_now))
            setResultConverter(PermissionDialogButtonListener())
        }

        // Not cancelable, so only its two buttons close it.
        permissionDialog = alert.show(supportFragmentManager).apply { isCancelable = false }
    }

    private fun updateButtons(state: TwilioCallViewModel.CallState?) {
        state?.run {
            findViewById<LinearLayout>(R.id.calling_buttons_view).visibility = if (isCalling) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.incoming_buttons_view).visibility = if (isIncoming) View.VISIBLE else View.GONE

            // The `when` covers both states, CALLING and INCOMING.
            val messageFstrRes = when (this) {
                TwilioCallViewModel.CallState.CALLING -> R.string.calling_message
                TwilioCallViewModel.CallState.INCOMING -> R.string.incoming_message
            }
            findViewById<TextView>(R.id.twilio_message_text_view).setText(messageFstrRes)
        }
    }

    private fun onAcceptClicked() {
        // tracking
        callTracker.track(AnalyticsEvent.APP_CALLING_ACCEPT)

        connectCall()
    }

    private fun onRejectClicked() {
        // tracking
        callTracker.track(AnalyticsEvent.APP_CALLING_REJECT)

        rejectCall()
    }

    private fun connectCall() {
        viewModel.connect()
    }

    private fun rejectCall() {
        viewModel.reject()
    }

    private fun stopRingtone() {
        val appContext = applicationContext
        // Creates a new player on the application context and calls `stop` on it.
        val ringtonePlayer = RingtonePlayer(appContext)
        ringtonePlayer.stop()
    }

    private fun hangUp() {
        viewModel.hangup()
    }

    private fun finishCallActivity() {
        // Disposed before `finish`, so no stream callback runs on a finishing activity.
        disposables?.dispose()
        disposables?.clear()
        disposables = null

        finish()

        // When this activity is the task root, `MainActivity` is started as root so the task still
        // has a screen after this one closes.
        if (isTaskRoot) {
            MainActivity.startAsRoot(this)
        }
    }

    private fun cancelNotification() {
        // The default of -1 is used when the extra is absent and is passed on unchanged.
        val id = intent.getIntExtra("delete_notification_id", -1)
        CallNotification.cancel(this, viewModel.notificationTag(), id)
    }

    companion object {
        private const val KEY_STATE: String = "key_state"
    }
}
