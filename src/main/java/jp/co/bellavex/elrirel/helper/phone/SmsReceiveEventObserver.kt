package jp.co.bellavex.elrirel.helper.phone

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import jp.co.bellavex.elrirel.event.SmsReceivedEvent

import timber.log.Timber

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SmsReceiveEventObserver : LifecycleObserver {

    private val messages = MutableLiveData<String>()

    /** The code read from each SMS received, or null when the SMS holds none. */
    val authenticationCode: LiveData<String>
        get() = messages

    /**
     * Registration is paired with ON_DESTROY below, so the bus holds this observer only between
     * the owner's create and destroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        EventBus.getDefault().register(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky: the last SmsReceivedEvent posted before registration is delivered as soon as onCreate
     * registers, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onSmsEvent(smsEvent: SmsReceivedEvent) {
        Timber.d("onSmsEvent:" + smsEvent);
        // Taken off the bus so that a later screen does not read the same SMS again.
        EventBus.getDefault().removeStickyEvent(smsEvent)
        messages.value = CODE.find(smsEvent.message)?.value
    }

    private companion object {
        val CODE = Regex("\\d{4,}")
    }
}
