package jp.co.bellavex.elrirel.activity.viewmodel.password

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.payment.validation.SecurityCodeValidator
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

import jp.co.bellavex.elrirel.R

class PasswordViewModel : ViewModel() {

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }


    private lateinit var hint: MutableLiveData<Int>
    private lateinit var icon: MutableLiveData<Int>
    private lateinit var confirmPassword: MutableLiveData<String>
    private lateinit var newPassword: MutableLiveData<String>
    private lateinit var currentPassword: MutableLiveData<String>
    private lateinit var passwordRule: SecurityCodeValidator


    override fun onCleared() {
        disposables.dispose()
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
        Timber.d("Current password :%s", "***")
        this.currentPassword.postValue(text.toString())
    }

    fun onConfirmPasswordChanged(text: CharSequence) {
        Timber.d("New confirm password :%s", "***")
        this.confirmPassword.postValue(text.toString())
    }

    /**
     * Empty text hides the icon and stores "" without running the validator. Non-empty text is
     * checked by passwordRule, and the full text is stored whether it passes or not.
     */
    fun onNewPasswordChanged(text: CharSequence) {
        Timber.d("New password :%s", "***")
        if (TextUtils.isEmpty(text.toString())) {
            icon.setValue(PasswordIcon.HIDE.resId)
            this.newPassword.postValue("")
            return
        }
        if (this.passwordRule.validate(text.toString())) {
            icon.setValue(PasswordIcon.SHOW_SUCCESS.resId)
        } else {
            icon.setValue(PasswordIcon.SHOW_ERROR.resId)
        }
        this.newPassword.postValue(text.toString())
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
