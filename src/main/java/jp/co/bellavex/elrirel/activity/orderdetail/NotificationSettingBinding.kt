package jp.co.bellavex.elrirel.activity.orderdetail

import f.b.u.e_2

/**
 * Single sink driven by updateNotificationSetting; true shows the notification-settings link.
 */
class NotificationSettingBinding (val visibility: e_2<in Boolean>)
