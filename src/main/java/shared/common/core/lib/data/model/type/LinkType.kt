/*
 * Maps the server's link_type strings to how a notice's URL is opened, through Gson's
 * @SerializedName names.
 */
package shared.common.core.lib.data.model.type

import com.google.gson.annotations.SerializedName

/** How a notice's URL opens. */
enum class LinkType {
    @SerializedName("custom_url_scheme") CUSTOM_URL_SCHEME,
    @SerializedName("external_browser") EXTERNAL_BROWSER,
    @SerializedName("in_app_browser") IN_APP_BROWSER,
    /** No link: tapping the notice does nothing. */
    @SerializedName("none") NONE
}
