/*
 * Holds one news entry that Gson fills and reads its fields through accessors that turn missing
 * values into defaults, so callers never see a null title, link type or icon.
 */
package shared.common.core.lib.data.model.notice

import com.google.gson.annotations.SerializedName
import org.threeten.bp.OffsetDateTime
import shared.common.core.lib.data.model.type.LinkType
import shared.common.core.lib.data.model.type.NoticeIcon

/**
 * One entry of the news list as the server answers it. The link type says how [url] opens; an
 * unknown link type or icon comes as null and reads as [LinkType.NONE] / [NoticeIcon.DEFAULT].
 */
class Notice(
    @SerializedName("id") private val id: Long,
    @SerializedName("title") private val title: String?,
    @SerializedName("url") private val url: String?,
    @SerializedName("link_type") private val linkType: LinkType?,
    @SerializedName("icon") private val icon: NoticeIcon?,
    @SerializedName("begin_date_time") private val beginDateTime: String
) {
    fun id(): Long = id
    /**
     * An absent or null title reads as "", so list rows can bind it without a null check.
     */
    fun title(): String = title.orEmpty()
    fun url(): String? = url
    fun linkType(): LinkType = linkType ?: LinkType.NONE
    fun icon(): NoticeIcon = icon ?: NoticeIcon.DEFAULT

    /** The ISO-8601 date-time with offset from which the notice is shown. */
    fun beginDateTime(): OffsetDateTime = OffsetDateTime.parse(beginDateTime)
}
