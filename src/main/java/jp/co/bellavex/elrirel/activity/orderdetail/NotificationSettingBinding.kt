/*
 * Holds the consumer that shows or hides the notification-settings link.
 */
package jp.co.bellavex.elrirel.activity.orderdetail

import io.reactivex.functions.Consumer

class NotificationSettingBinding (val visibility: Consumer<in Boolean>)
