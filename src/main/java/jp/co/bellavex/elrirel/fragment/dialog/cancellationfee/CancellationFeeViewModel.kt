/*
 * Holds the state behind the cancellation-fee dialog: the detail set by the dialog, the messages
 * built from it, and two events the dialog observes. requestDismiss and requestDialIntent post to
 * those events, and the dialog turns them into closing itself or starting an activity.
 */
package jp.co.bellavex.elrirel.fragment.dialog.cancellationfee

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import lib.lifecycle.livedata.SingleLiveEvent
import app.order.model.CancellationFeeDetail
import app.image.ResourceProvider
import jp.co.bellavex.elrirel.helper.links.WebLinks

class CancellationFeeViewModel(
        private val navigator: WebLinks,
        resourceProvider: ResourceProvider
) : ViewModel() {

    /**
     * Only setDetail assigns this, so any read before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cancellationFeeDetail: CancellationFeeDetail

    /**
     * The mutable events stay private, and the read-only getters below expose them, so only this
     * class can post.
     */
    private val dismissLiveEvent = SingleLiveEvent<Unit>()
    private val startActivityLiveEvent = SingleLiveEvent<WebLinks.WebLink>()

    // Built on first access, after the detail has been set
    val messages: CancellationFeeMessages by lazy { CancellationFeeMessages(resourceProvider, cancellationFeeDetail) }

    val dismissEvent: LiveData<Unit>
        get() = dismissLiveEvent

    val startActivityEvent: LiveData<WebLinks.WebLink>
        get() = startActivityLiveEvent

    fun setDetail(cancellationFeeDetail: CancellationFeeDetail) {
        this.cancellationFeeDetail = cancellationFeeDetail
    }

    fun requestDismiss() {
        dismissLiveEvent.value = Unit
    }

    fun requestDialIntent() {
        // Posts the privacy-policy link from WebLinks, which the dialog converts to an intent and
        // starts.
        startActivityLiveEvent.value = navigator.privacyPolicy
    }
}
