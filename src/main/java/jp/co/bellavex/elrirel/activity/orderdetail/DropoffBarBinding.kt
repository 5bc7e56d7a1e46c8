package jp.co.bellavex.elrirel.activity.orderdetail

import app.analytics.EventTracker
import app.image.ResourceProvider
import io.reactivex.functions.Consumer

/**
 * Holds the dropoff bar's output sinks; each visibility sink takes a Boolean and the button label
 * sink takes a String.
 */
class DropoffBarBinding(private val resourceProvider: ResourceProvider,
                        private val eventTracker: EventTracker,
                        private val dropoffBarVisibility: Consumer<in Boolean>,
                        private val dropoffRequestMessageVisibility: Consumer<in Boolean>,
                        private val rideCardRequestMessageVisibility: Consumer<in Boolean>,
                        private val buttonText: Consumer<in String>)
