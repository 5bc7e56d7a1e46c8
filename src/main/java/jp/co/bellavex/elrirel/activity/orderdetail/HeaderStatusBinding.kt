package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import io.reactivex.functions.Consumer
import jp.co.bellavex.elrirel.activity.binding.TextBinder

/**
 * Output sinks for the order header; the title sink takes an Int, and title gravity is a plain
 * callback taking an Int.
 */
class HeaderStatusBinding(private val resourceProvider: ResourceProvider,
                          private val estimatedArrivalTimeBinding: TextBinder,
                          private val reservationTimeBinding: MessageBindings,
                          private val titleText: Consumer<in Int>,
                          private val titleGravity: ((Int) -> Unit),
                          private val messageVisibility: Consumer<in Boolean>,
                          private val messageText: Consumer<in CharSequence>,
                          private val buttonVisibility: Consumer<in Boolean>,
                          private val buttonResettlementVisibility: Consumer<in Boolean>
)
