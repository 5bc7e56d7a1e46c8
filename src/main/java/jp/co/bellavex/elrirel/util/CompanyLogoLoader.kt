/*
 * Builds logo, car image and coupon URLs by appending a company value to base URLs read from
 * string resources; each base URL is read lazily on first use and then reused.
 */
package jp.co.bellavex.elrirel.util

import android.content.Context
import jp.co.bellavex.elrirel.R

class CompanyLogoLoader
constructor(private val context: Context) {

    private val imageExtension = ".png"

    private val logoUrl: String by lazy {
        context.getString(R.string.url_logo)
    }

    private val logoCarUrl: String by lazy {
        context.getString(R.string.url_logo_car)
    }

    private val couponBaseUrl: String by lazy {
        context.getString(R.string.url_blob) + "coupon/"
    }

    // A null company is appended as the text "null"; the coupon URL, unlike these two, gets no
    // ".png".
    fun logoImageUrl(company: String?): String {
        return logoUrl + company + imageExtension
    }

    fun carImageUrl(company: String?): String {
        return logoCarUrl + company + imageExtension
    }


    fun couponUrl(company: String?) = couponBaseUrl + company
}
