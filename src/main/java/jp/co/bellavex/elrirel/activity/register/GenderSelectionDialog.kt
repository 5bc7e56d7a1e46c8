/*
 * Lists the genders ProfileStore offers by label, with the current one checked. It posts the label
 * of the one picked, not its Gender, then closes.
 */
package jp.co.bellavex.elrirel.activity.register

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.user.Gender
import jp.co.bellavex.elrirel.data.profile.ProfileStore
import org.greenrobot.eventbus.EventBus

/**
 * Picks a gender, genderId checked; the label of the one picked is posted to EventBus as a
 * GenderSelectedEvent.
 */
class GenderSelectionDialog(private val context: Context, private val genderId: Gender) {

    class GenderSelectedEvent(val gender: String)

    fun show() {
        val store = ProfileStore.fromContext(context)
        /**
         * The labels keep store.genders' order, so which is also the index into genders.
         */
        val labels = store.genders.map { store.labelOf(it) }.toTypedArray()
        /**
         * A genderId not in the list gives index -1, so no item starts checked.
         */
        AlertDialog.Builder(context)
            .setSingleChoiceItems(labels, store.genders.indexOf(genderId)) { dialog, which ->
                EventBus.getDefault().post(GenderSelectedEvent(labels[which]))
                dialog.dismiss()
            }
            .show()
    }
}
