package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import f.b.u.e_2
import jp.co.bellavex.elrirel.activity.binding.TextBinder

/**
 * Output sinks for the order header; the title sink takes an Int, and title gravity is a plain
 * callback taking an Int.
 */
class HeaderStatusBinding(private val resourceProvider: ResourceProvider,
                          private val estimatedArrivalTimeBinding: TextBinder,
                          private val reservationTimeBinding: ReservationTimeBinding,
                          private val titleText: e_2<in Int>,
                          private val titleGravity: ((Int) -> Unit),
                          private val messageVisibility: e_2<in Boolean>,
                          private val messageText: e_2<in CharSequence>,
                          private val buttonVisibility: e_2<in Boolean>,
                          private val buttonResettlementVisibility: e_2<in Boolean>
)
