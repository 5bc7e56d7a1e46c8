/*
 * Maps each case to a fixed URL that UrlOpener opens when the app scheme cannot launch.
 */
package jp.co.bellavex.elrirel.helper

enum class AdjustUrlType(val url: String) {
    ORDER_RESULT("https://app.adjust.com/ORDER_RESULT_TRACKER_TOKEN"),
    AREA_CLOSE_MODAL("https://app.adjust.com/AREA_CLOSE_MODAL_TRACKER_TOKEN")
}
