package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import f.b.u.e_2

/**
 * Output sinks for the payment section; title and typeImage take Int values, and most other sinks
 * are visibility flags.
 */
class PaymentBinding(private val resourceProvider: ResourceProvider,
                     private val visibility: e_2<in Boolean>,
                     private val title: e_2<in Int>,
                     private val typeImage: e_2<in Int>,
                     private val typeName: e_2<in CharSequence>,
                     private val paymentOptionalLayoutVisibility: e_2<in Boolean>,
                     private val concurVisibility: e_2<in Boolean>,
                     private val businessVisibility: e_2<in Boolean>,
                     private val midnightDescription: e_2<in String>,
                     private val midnightDescriptionVisibility: e_2<in Boolean>,
                     private val addedFareDescriptionVisibility: e_2<in Boolean>,
                     private val reflectDescriptionVisibility: e_2<in Boolean>,
                     private val fareDescriptionVisibility: e_2<in Boolean>)
