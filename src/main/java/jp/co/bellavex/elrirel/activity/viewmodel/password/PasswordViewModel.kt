/*
 * Tracks the fields of a password change form and derives two icons from them. icon shows whether
 * the new password passes SecurityCodeValidator, and hint shows whether the confirmation repeats
 * it. Text changes are posted to the field LiveData, and the acceptedPassword mediator recomputes
 * hint and the accepted value whenever the new password or the confirmation changes.
 */
package jp.co.bellavex.elrirel.activity.viewmodel.password

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel

import app.payment.validation.SecurityCodeValidator
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

import jp.co.bellavex.elrirel.R

class PasswordViewModel : ViewModel() {

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }


    private val hint: MutableLiveData<Int> = MutableLiveData()
    private val icon: MutableLiveData<Int> = MutableLiveData()
    private val confirmPassword: MutableLiveData<String> = MutableLiveData("")
    private val newPassword: MutableLiveData<String> = MutableLiveData("")
    private val currentPassword: MutableLiveData<String> = MutableLiveData("")
    private val passwordRule: SecurityCodeValidator = SecurityCodeValidator()

    /**
     * The new password once it keeps passwordRule and the confirmation repeats it; null until
     * then. The confirmation's icon (hint) shows whether it repeats the new password.
     */
    val acceptedPassword: LiveData<String?> = MediatorLiveData<String?>().apply {
        // For example, a new password "abcd" with an empty confirmation gives HIDE and null. With
        // the confirmation also "abcd", hint is SHOW_SUCCESS, and the value is "abcd" only if the
        // validator accepts it.
        val update = Observer<String> {
            val password = newPassword.value.orEmpty()
            val confirm = confirmPassword.value.orEmpty()
            hint.value = when {
                confirm.isEmpty() -> PasswordIcon.HIDE.resId
                confirm == password -> PasswordIcon.SHOW_SUCCESS.resId
                else -> PasswordIcon.SHOW_ERROR.resId
            }
            value = password.takeIf { passwordRule.validate(it) && it == confirm }
        }
        // MediatorLiveData listens to its sources only while it has an active observer, so hint
        // stays unchanged unless something observes acceptedPassword.
        addSource(newPassword, update)
        addSource(confirmPassword, update)
    }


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
        // Logs a fixed mask instead of the typed text.
        Timber.d("Current password :%s", "***")
        this.currentPassword.postValue(text.toString())
    }

    fun onConfirmPasswordChanged(text: CharSequence) {
        Timber.d("New confirm password :%s", "***")
        this.confirmPassword.postValue(text.toString())
    }

    fun onNewPasswordChanged(text: CharSequence) {
        Timber.d("New password :%s", "***")
        // An empty new password hides the icon and stores an empty string without running the
        // validator.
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
        // icon is set at once with setValue, while the text reaches newPassword, and so the
        // mediator, only on a later main-thread pass through postValue.
        this.newPassword.postValue(text.toString())
    }

    private enum class PasswordIcon(val resId: Int) {
        HIDE(0),
        SHOW_SUCCESS(R.drawable.icon_check),
        SHOW_ERROR(R.drawable.icon_error)
    }
}
