/*
 * @JvmField makes the arrays plain static fields, so Java code reads them without a getter.
 */
package jp.co.bellavex.elrirel

/**
 * Attribute arrays read by the place-detail views; indexes follow res/values/view.xml.
 */
object Styleable {
    @JvmField
    val PlaceDetailAddressView: IntArray = R.styleable.PlaceDetailAddressView

    @JvmField
    val PlaceDetailItemView: IntArray = R.styleable.PlaceDetailItemView
}
