package jp.co.bellavex.elrirel.activity.orderdetail

import app.analytics.EventTracker
import app.image.ResourceProvider
import f.b.u.e_2

/**
 * Holds the dropoff bar's output sinks; each visibility sink takes a Boolean and the button label
 * sink takes a String.
 */
class DropoffBarBinding(private val resourceProvider: ResourceProvider,
                        private val eventTracker: EventTracker,
                        private val dropoffBarVisibility: e_2<in Boolean>,
                        private val dropoffRequestMessageVisibility: e_2<in Boolean>,
                        private val rideCardRequestMessageVisibility: e_2<in Boolean>,
                        private val buttonText: e_2<in String>)
