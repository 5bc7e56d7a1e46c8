/*
 * Groups the view outlets of the payment section. It holds a resource provider plus consumers for
 * the section's visibility, title, payment type image and name, the optional layout, two badge
 * flags, the midnight description text and four description visibility flags. It declares no
 * methods of its own; the view model receives one in setup and keeps it.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import app.image.ResourceProvider
import io.reactivex.functions.Consumer

class PaymentBinding(private val resourceProvider: ResourceProvider,
                     private val visibility: Consumer<in Boolean>,
                     private val title: Consumer<in Int>,
                     private val typeImage: Consumer<in Int>,
                     private val typeName: Consumer<in CharSequence>,
                     private val paymentOptionalLayoutVisibility: Consumer<in Boolean>,
                     private val concurVisibility: Consumer<in Boolean>,
                     private val businessVisibility: Consumer<in Boolean>,
                     private val midnightDescription: Consumer<in String>,
                     private val midnightDescriptionVisibility: Consumer<in Boolean>,
                     private val addedFareDescriptionVisibility: Consumer<in Boolean>,
                     private val reflectDescriptionVisibility: Consumer<in Boolean>,
                     private val fareDescriptionVisibility: Consumer<in Boolean>)
