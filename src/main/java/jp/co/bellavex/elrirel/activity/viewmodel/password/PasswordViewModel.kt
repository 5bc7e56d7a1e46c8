package jp.co.bellavex.elrirel.activity.viewmodel.password

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.payment.validation.SecurityCodeValidator

import jp.co.bellavex.elrirel.R

class PasswordViewModel : ViewModel() {

    private val disposables: f.b.t.a by lazy {
        f.b.t.a()
    }


    private lateinit var hint: MutableLiveData<Int>
    private lateinit var icon: MutableLiveData<Int>
    private lateinit var confirmPassword: MutableLiveData<String>
    private lateinit var newPassword: MutableLiveData<String>
    private lateinit var currentPassword: MutableLiveData<String>
    private lateinit var passwordRule: SecurityCodeValidator


    override fun onCleared() {
        disposables.d()
        super.onCleared()
    }


    fun getHint(): LiveData<Int> {
        return hint
    }

    fun getIcon(): LiveData<Int> {
        return icon
    }

    fun onCurrentPasswordChanged(text: CharSequence) {
        // The log gets the fixed mask "***" as its argument, not the typed text.
        l.a.a.a("Current password :%s", "***")
        this.currentPassword.n(text.toString())
    }

    fun onConfirmPasswordChanged(text: CharSequence) {
        l.a.a.a("New confirm password :%s", "***")
        this.confirmPassword.n(text.toString())
    }

    /**
     * Empty text hides the icon and stores "" without running the validator. Non-empty text is
     * checked by passwordRule, and the full text is stored whether it passes or not.
     */
    fun onNewPasswordChanged(text: CharSequence) {
        l.a.a.a("New password :%s", "***")
        if (TextUtils.isEmpty(text.toString())) {
            icon.p(PasswordIcon.HIDE.resId)
            this.newPassword.n("")
            return
        }
        if (this.passwordRule.isValid(text.toString())) {
            icon.p(PasswordIcon.SHOW_SUCCESS.resId)
        } else {
            icon.p(PasswordIcon.SHOW_ERROR.resId)
        }
        this.newPassword.n(text.toString())
    }

    /**
     * HIDE uses resId 0. Android never assigns 0 as a resource id, so it stands for no drawable.
     */
    private enum class PasswordIcon(val resId: Int) {
        HIDE(0),
        SHOW_SUCCESS(R.drawable.icon_check),
        SHOW_ERROR(R.drawable.icon_error)
    }
}
