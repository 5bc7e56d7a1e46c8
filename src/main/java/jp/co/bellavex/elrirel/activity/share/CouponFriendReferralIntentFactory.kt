/*
 * Turns the app the user picked into the share message, and copies the code to the clipboard.
 */
package jp.co.bellavex.elrirel.activity.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import jp.co.bellavex.elrirel.R

/**
 * The message to the app the user picked: the referral coupon code as plain text.
 */
class CouponFriendReferralIntentFactory {
    /**
     * Intent(picked) copies the picked intent, keeping its target app. Only the action, type and
     * text are set, and the code fills the string resource's placeholder.
     */
    fun create(context: Context, picked: Intent, couponCode: String?): Intent = Intent(picked)
        .setAction(Intent.ACTION_SEND)
        .setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.message_share_referral_coupon, couponCode))
}

class CouponFriendReferralClipboardManager(private val clipboardManager: ClipboardManager) {
    fun copyFrom(couponCode: String) {
        // "coupon_code" is the clip's label, not its content.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("coupon_code", couponCode))
    }
}
