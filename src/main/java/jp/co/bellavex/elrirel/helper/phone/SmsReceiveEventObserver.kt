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

    val smsMessages: LiveData<String>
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
        // Every delivered event ends in an exception after it is logged.
        throw NullPointerException()
    }
}
