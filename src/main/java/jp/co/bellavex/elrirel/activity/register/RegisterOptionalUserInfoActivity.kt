/*
 * Collects optional profile details (birth date and gender) during account registration, then
 * moves on to credit-card registration. The layout is data-bound to an injected view model, which
 * drives the screen through event LiveData for progress, opening the pickers and navigation. The
 * picker dialogs report choices back over the default EventBus, which this activity listens to
 * only between onStart and onStop, and each choice is forwarded to the view model. View model
 * state is saved to and restored from the activity's Bundle, so entered values survive recreation.
 */
package jp.co.bellavex.elrirel.activity.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import app.core.api.data.model.result.ApiResult
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.creditcard.RegisterCreditCardActivity
import jp.co.bellavex.elrirel.data.profile.ProfileStore
import jp.co.bellavex.elrirel.databinding.ActivityRegisterOptionalUserInfoBinding
import jp.co.bellavex.elrirel.activity.registration.OptionalProfileViewModel as RegisterViewModel
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showError as showApiErrorDialog
import jp.co.bellavex.elrirel.extension.showProgress
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class RegisterOptionalUserInfoActivity : AppCompatActivity() {
    companion object {
        private const val KEY_FIRST_LAUNCH = "key_first_launch"

        /**
         * Stores the flag as a Boolean extra; firstLaunch reads it back later and passes it on to
         * the credit-card screen.
         */
        fun createIntent(context: Context, firstLaunch: Boolean): Intent {
            return Intent(context, RegisterOptionalUserInfoActivity::class.java)
                .putExtra(KEY_FIRST_LAUNCH, firstLaunch)
        }
    }

    private val viewModel: RegisterViewModel by viewModel()
    /**
     * Evaluated lazily on first use; the cast to Boolean expects the extra that createIntent puts
     * on the intent.
     */
    private val firstLaunch: Boolean by lazy { intent.getSerializableExtra(KEY_FIRST_LAUNCH) as Boolean }

    private fun showErrorDialog(exception: Throwable) {
        showApiErrorDialog(exception, "tag_error_dialog")
    }

    private fun showBirthDatePicker(initialDate: String) {
        BirthDateDialog(
            context = this,
            title = getString(R.string.label_birth_date),
            initialValue = initialDate
        ).show()
    }

    /**
     * The incoming id goes through ProfileStore.findGender before it reaches the dialog as its
     * preselected gender.
     */
    private fun showGenderDialog(genderId: String) {
        GenderSelectionDialog(
            context = this,
            genderId = ProfileStore.fromContext(this).findGender(genderId)
        ).show()
    }

    /**
     * Reached by two paths in observeViewModel: the explicit navigation event and a successful
     * registration result.
     */
    private fun openCreditCardScreen() {
        startActivity(RegisterCreditCardActivity.createFirstLaunchIntent(this, firstLaunch))
    }

    override fun onBackPressed() {
        // Back navigation is disabled on this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored before the layout is bound and before any observers are attached, so
        // both see the restored values.
        savedInstanceState?.let { viewModel.restoreState(it) }
        initViews()
        observeViewModel()
    }

    private fun initViews() {
        setupActionBar()
        bindLayout()
    }

    private fun bindLayout() {
        DataBindingUtil.setContentView<ActivityRegisterOptionalUserInfoBinding>(
            this,
            R.layout.activity_register_optional_user_info
        ).run {
            // Binding the view model together with a lifecycle owner lets the layout observe its
            // LiveData and update while the activity is active.
            viewModel = this@RegisterOptionalUserInfoActivity.viewModel
            lifecycleOwner = this@RegisterOptionalUserInfoActivity
        }
    }

    private fun setupActionBar() {
        supportActionBar?.setTitle(R.string.label_account_register)
    }

    private fun observeViewModel() {
        viewModel.run {
            showProgressEvent.observe(this@RegisterOptionalUserInfoActivity, Observer { showProgress() })
            hideProgressEvent.observe(this@RegisterOptionalUserInfoActivity, Observer { hideProgress() })
            showGenderSelectionEvent.observe(this@RegisterOptionalUserInfoActivity, Observer { showGenderDialog(it) })
            showBirthDatePickerEvent.observe(this@RegisterOptionalUserInfoActivity, Observer { showBirthDatePicker(it) })
            navigateToCreditCardEvent.observe(
                this@RegisterOptionalUserInfoActivity,
                Observer { openCreditCardScreen() })

            // Only two outcomes are handled: success opens the credit-card screen, and failure
            // shows the error dialog under a fixed tag.
            registerResult.observe(this@RegisterOptionalUserInfoActivity, Observer { optionalRegisterResult ->
                when (optionalRegisterResult) {
                    is ApiResult.Success -> openCreditCardScreen()
                    is ApiResult.Failure -> showErrorDialog(optionalRegisterResult.throwable)
                }
            })
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Called after the superclass call so the view model's values go into the same Bundle that
        // onCreate later passes to restoreState.
        viewModel.saveState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Because registration happens here and unregistration happens in onStop, selections
        // posted while the activity is stopped are not delivered to it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Delivered on the main thread; only the value of the selected date is passed on to the view
     * model.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBirthDateSelectedEvent(birthDateSelectedEvent: BirthDateDialog.BirthDateSelectedEvent) {
        viewModel.onBirthDateSelected(birthDateSelectedEvent.selectedDate.value)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGenderSelectedEvent(genderSelectedEvent: GenderSelectionDialog.GenderSelectedEvent) {
        // Forwards the gender carried by the dialog's event unchanged.
        viewModel.onGenderSelected(genderSelectedEvent.gender)
    }
}
