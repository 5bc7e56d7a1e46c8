/*
 * Saves the newest seen notice id to private SharedPreferences under a fixed file name and key.
 */
package shared.common.core.lib.data.store.notice

import android.content.Context

/**
 * Keeps the id of the newest notice the user has seen, so the drawer's news badge can count the
 * notices after it.
 */
class NoticeStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun saveLatestNoticeId(id: Long) {
        // apply writes to disk in the background; a new id replaces the old one.
        prefs.edit().putLong(KEY_LATEST_NOTICE_ID, id).apply()
    }

    companion object {
        const val PREFS_NAME = "notice_store"
        const val KEY_LATEST_NOTICE_ID = "latest_notice_id"
    }
}
