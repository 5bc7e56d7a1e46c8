/*
 * Lets the user enter a mobile number and pick a calling code, then requests an SMS code and hands
 * off to ConfirmRegistrationActivity. Behaviour is chosen by the "mode" extra, which defaults to
 * 1. The calling code comes from saved state, then from GuestPreferences, and otherwise from
 * RegionApi using the SIM country. The next button stays disabled until a code is shown and the
 * number matches ValidationPatterns.PHONE_NUMBER. Next opens a send confirmation; its OK (dialog
 * request 1) calls PhoneLookupApi in mode 3 and PhoneCodeApi otherwise. Results return through
 * onActivityResult, keyed by mode, by 5 for ResetPasswordActivity and by 6 for the calling code
 * picker.
 */
package jp.co.bellavex.elrirel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import f.b.n;

import java.util.regex.Matcher;

import app.auth.api.PhoneCodeApi;
import app.auth.api.PhoneLookupApi;
import app.fleet.api.RegionApi;
import h.a.a.a.a.telephony.SimCountryProvider;
import app.image.ResourceProvider;
import app.payment.validation.ValidationPatterns;
import app.config.RemoteConfigHelper;
import app.core.common.lib.domain.model.phone.CallingCodeProperty;
import app.account.GuestPreferences;
import h.a.a.a.b.intent.DirectIntentFactory;
import h.a.a.a.b.intent.IntentFactory;
import h.a.a.a.b.intent.PreviousActivityIntentFactory;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.callingcode.CallingCodeActivity;
import jp.co.bellavex.elrirel.extensions.ClickKt;
import jp.co.bellavex.elrirel.extensions.FragmentDialogKt;
import jp.co.bellavex.elrirel.fragment.dialog.BaseDialogFragment;
import jp.co.bellavex.elrirel.fragment.dialog.DialogUtils;
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog;
import jp.co.bellavex.elrirel.fragment.dialog.ProgressDialog;
import jp.co.bellavex.elrirel.helper.SmsRetrieverHelper;
import jp.co.bellavex.elrirel.helper.links.WebLinks;
import jp.co.bellavex.elrirel.view.EditCheckView;

import k.a.e.a;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends AppCompatActivity
    implements BaseDialogFragment.DialogResultListener {

  private Lazy<PhoneCodeApi> phoneCodeApi = a.e(PhoneCodeApi.class);
  private Lazy<PhoneLookupApi> phoneLookupApi = a.e(PhoneLookupApi.class);
  private Lazy<ResourceProvider> resourceProvider = a.e(ResourceProvider.class);
  /**
   * Single subscription slot shared by the region lookup and the SMS request. Starting either
   * first calls f() on whatever is stored, and onDestroy does the same.
   */
  private f.b.t.b_2 disposable;

  private EditCheckView mobileNumberInput;
  private Button nextButton;

  /**
   * Source of the displayed country and calling code, and of the region code sent with SMS
   * requests. It stays null until it is restored, loaded from preferences, fetched or picked.
   */
  private CallingCodeProperty callingCodeProperty;
  private View countryCallingCodeView;
  /**
   * Also used as the request code for ConfirmRegistrationActivity, so onActivityResult can switch
   * on the mode.
   */
  private int requestMode;
  private ActivityFinisher finisher;
  private SmsRetrieverHelper sessionHelper;

  /**
   * phoneVerification selects lookupPhone instead of requestPhoneCode. Either call yields a String
   * token, which onAuthSuccess forwards together with the number and region code.
   */
  private void requestAuthSms(String phoneNumber, String callingCode, boolean phoneVerification) {
    if (disposable != null) {
      disposable.f();
    }
    n<String> task = (phoneVerification)
            ? phoneLookupApi.getValue().lookupPhone(phoneNumber, callingCode)
            : phoneCodeApi.getValue().requestPhoneCode(phoneNumber, callingCode);

    disposable = task.y(f.b.a0.a.b())
        .r(f.b.s.c.a.a())
        .w(authToken -> onAuthSuccess(phoneNumber, callingCode, authToken), this::onRegisterError);
  }

  /**
   * Saved state wins over preferences, so a code picked before recreation is not replaced by the
   * stored one. The result is null when neither source has a value.
   */
  private CallingCodeProperty restoreCallingCode(GuestPreferences guestPreferences, Bundle savedInstanceState) {
    if (savedInstanceState != null && savedInstanceState.containsKey("save_calling_code_property")) {
      return (CallingCodeProperty) savedInstanceState.getSerializable("save_calling_code_property");
    }

    return guestPreferences.getCallingCode();
  }

  /**
   * The non-cancelable progress dialog stays until onRegisterSuccess or onRegisterFailure
   * dismisses it; the SIM country is the lookup key.
   */
  private void startRegistration(RegionApi regionApi, TelephonyManager manager) {
    new ProgressDialog.ProgressDialogBuilder()
            .setCancelable(false)
            .show(getSupportFragmentManager());

    SimCountryProvider simCountryProvider = new SimCountryProvider(manager);
    if (disposable != null) {
      disposable.f();
    }
    disposable = regionApi
            .fetchRegion(simCountryProvider.getSimCountry())
            .y(f.b.a0.a.b())
            .r(f.b.s.c.a.a())
            .w(this::onRegisterSuccess, this::onRegisterFailure);
  }

  /**
   * isDirect is unboxed by the ternary, so it must not be null. true gives a DirectIntentFactory
   * and false a PreviousActivityIntentFactory.
   */
  public static IntentFactory<RegisterActivity> createIntentBuilder(Boolean isDirect) {
    return (isDirect)
        ? new DirectIntentFactory<>(RegisterActivity.class)
        : new PreviousActivityIntentFactory<>(RegisterActivity.class);
  }

  private Boolean isPhoneVerificationMode(int mode) {
    return (mode == ConfirmRegistrationActivity.ACTIVITY_MODE_PHONE_VERIFICATION);
  }

  private void onAuthSuccess(String phoneNumber, String countryCode, String authToken) {
    startConfirmActivity(phoneNumber, countryCode, authToken);
  }

  /**
   * Request code 6 is matched in onActivityResult, which reads the picked CallingCodeProperty.
   */
  private void openCallingCodePicker(View view) {
    Intent intent = CallingCodeActivity.createIntent(RegisterActivity.this);
    startActivityForResult(intent, 6);
  }

  private void openTermsLink(WebLinks webLinks, View view) {
    startActivity(webLinks.getNetpayAgreement().toIntent());
  }

  private void openPrivacyLink(WebLinks webLinks, View view) {
    startActivity(webLinks.getNetpayPrivacy().toIntent());
  }

  private void onRegisterError(Throwable throwable) {
    FragmentDialogKt.showTaggedThrowableDialog(this, throwable, "tag_error_send_auth_sms");
  }

  /**
   * Recomputes the button state as well, since the number may already have been filled from
   * preferences before the lookup finished.
   */
  private void onRegisterSuccess(CallingCodeProperty callingCodeProperty) {
    DialogUtils.showAndDismiss(getSupportFragmentManager(), ProgressDialog.class);

    this.callingCodeProperty = callingCodeProperty;
    showCallingCode();
    updateNextButtonState();
  }

  /**
   * Passes requestMode as both the mode extra and the request code, and null as the analytics
   * event. The region code arrives here as callingCode and becomes the "region_code" extra.
   */
  private void startConfirmActivity(String mobileNumber, String callingCode, String authToken) {
    Intent intent = ConfirmRegistrationActivity.createIntentBuilder(requestMode, mobileNumber, callingCode, authToken, null)
            .createIntent(this);
    startActivityForResult(intent, requestMode);
  }

  /**
   * Mode 3 and unknown modes share the registration title.
   */
  private void setTitleForMode(ActionBar actionBar, int mode) {
    int title;
    switch (mode) {
      case ConfirmRegistrationActivity.ACTIVITY_MODE_REGISTRATION:
        title = R.string.label_confirm_account;
        break;
      case ConfirmRegistrationActivity.ACTIVITY_MODE_CHANGE_MOBILE_NO:
        title = R.string.label_mobile_number_change;
        break;
      case ConfirmRegistrationActivity.ACTIVITY_MODE_CHANGE_RESET_PASSWORD:
        title = R.string.label_confirm_mobile_no;
        break;
      default:
        title = R.string.label_confirm_account;
    }
    actionBar.B(title);
  }

  private void setWelcomeText(TextView welcomeText) {
    welcomeText.setText(R.string.welcome_description);
  }

  private void setPhoneHint(EditCheckView mobileNumberInput) {
    mobileNumberInput.setHint(R.string.hint_input_phone_number);
  }

  private void setNextButtonText(int mode, Button nextButton) {
    if (isPhoneVerificationMode(mode)) {
      nextButton.setText(R.string.label_phone_number_verification_agree);
    } else {
      nextButton.setText(R.string.action_next);
    }
  }

  /**
   * With the remote-config flag off nothing changes, so the layout's own visibility stays.
   * Otherwise the notice shows only for modes 1 and 4.
   */
  private void updateOverseasNotice(TextView overseasNotice, int requestMode) {
    if (!RemoteConfigHelper.INSTANCE.isOverseasPhoneNumberShown()) {
      return;
    }
    switch (requestMode) {
      case ConfirmRegistrationActivity.ACTIVITY_MODE_REGISTRATION:
      case ConfirmRegistrationActivity.ACTIVITY_MODE_CHANGE_MOBILE_NO:
        overseasNotice.setVisibility(View.VISIBLE);
        break;
      default:
        overseasNotice.setVisibility(View.GONE);
        break;
    }
  }

  /**
   * The policy links appear only in phone verification mode (3). One WebLinks instance is shared
   * by both click handlers.
   */
  private void setupPolicyLinks(int mode, LinearLayout policiesLayout, TextView tosLink, TextView privacyLink) {
    if (isPhoneVerificationMode(mode)) {
      WebLinks webLinks = new WebLinks(this);
      policiesLayout.setVisibility(View.VISIBLE);
      ClickKt.setOnSafeClickListener(tosLink, view -> {
        RegisterActivity.this.openTermsLink(webLinks, view);
      });
      ClickKt.setOnSafeClickListener(privacyLink, view -> {
        RegisterActivity.this.openPrivacyLink(webLinks, view);
      });
    } else {
      policiesLayout.setVisibility(View.GONE);
    }
  }

  private EditCheckView.OnInputListener mobileNumberListener = new EditCheckView.OnInputListener() {

    @Override
    public void afterTextChanged(EditCheckView v, Editable s) {
      switch (v.getId()) {
        case R.id.mobile_number:
          updateNextButtonState();
          break;
      }
    }
  };

  /**
   * Forwards the token returned by ConfirmRegistrationActivity under
   * "extra_key_sms_confirm_auth_token". Request code 5 comes back to onActivityResult, which
   * finishes with RESULT_OK.
   */
  private void startSmsConfirmation(String authToken) {
    IntentFactory<ResetPasswordActivity> intentFactory =
        ResetPasswordActivity.create(PreviousActivityIntentFactory.isFromPreviousActivity(this));
    Intent intent = intentFactory.createIntent(this);
    intent.putExtra("extra_key_sms_confirm_auth_token", authToken);
    startActivityForResult(intent, 5);
  }

  /**
   * Checks the shown text, not callingCodeProperty; a hint does not count as text, so only
   * showCallingCode makes this true.
   */
  private boolean hasCallingCode() {
    return ((TextView) countryCallingCodeView.findViewById(R.id.country_calling_code_text)).getText().length() > 0;
  }

  private void updateNextButtonState() {
    if (hasCallingCode() && isPhoneNumberValid()) {
      nextButton.setEnabled(true);
    } else {
      nextButton.setEnabled(false);
    }
  }

  /**
   * matches() requires the whole input to fit the pattern, not just a prefix. mobileNumberListener
   * reruns it on every edit.
   */
  private boolean isPhoneNumberValid() {
    Matcher matcher = ValidationPatterns.PHONE_NUMBER.matcher(mobileNumberInput.getText());

    return matcher.matches();
  }

  /**
   * Only logs the error and dismisses the progress dialog. No calling code is set, and the user
   * can still pick one with the selector.
   */
  private void onRegisterFailure(Throwable throwable) {
    l.a.a.b(throwable);
    DialogUtils.showAndDismiss(getSupportFragmentManager(), ProgressDialog.class);
  }

  private void showCallingCode() {
    ((TextView) countryCallingCodeView.findViewById(R.id.country_calling_code_text)).setText(
        getString(R.string.country_name_and_calling_code, callingCodeProperty.getCountryName(),
            callingCodeProperty.getCallingCode()));
  }

  /**
   * The title shows the calling code and number about to be used. Request code 1 makes
   * onDialogResult send the SMS when the user accepts.
   */
  private void showSendSmsDialog() {
    String phoneNumber =
        getString(R.string.calling_code_and_phone_number, callingCodeProperty.getCallingCode(),
            mobileNumberInput.getText().toString());
    new MessageDialog.AlertDialogBuilder()
                    .setTitle(phoneNumber)
                    .setMessage(getString(R.string.dialog_message_send_sms))
                    .setPositiveButton(getString(R.string.dialog_send))
                    .setNegativeButton(getString(R.string.dialog_cancel))
                    .setCancelable(false)
                    .show(getSupportFragmentManager())
                    .setTargetFragment(null, 1);
  }

  /**
   * Only a positive answer to request 1 sends. The region code, not the calling code, goes to the
   * API, and mode 3 switches to the lookup call.
   */
  @Override
  public void onDialogResult(int requestCode, int resultCode, Intent intent) {
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    if (requestCode == 1) {
        boolean phoneVerification = requestMode == ConfirmRegistrationActivity.ACTIVITY_MODE_PHONE_VERIFICATION;
        requestAuthSms(mobileNumberInput.getText().toString(), callingCodeProperty.getRegionCode(), phoneVerification);
    }
  }

  /**
   * Non-OK results are ignored, including Up navigation on the confirm screen. Mode 1 has no case,
   * so an OK result from a registration confirm leaves this screen open.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      // Mode 2 finished, so this screen also closes with RESULT_OK.
      case ConfirmRegistrationActivity.ACTIVITY_MODE_CHANGE_RESET_PASSWORD:
        setResult(Activity.RESULT_OK);
        finish();
        break;
      // Mode 3 continues to ResetPasswordActivity with the token returned under "auth_token".
      case ConfirmRegistrationActivity.ACTIVITY_MODE_PHONE_VERIFICATION:
        startSmsConfirmation(data.getStringExtra("auth_token"));
        break;
      case 5:
        setResult(Activity.RESULT_OK);
        finish();
        break;
      // The completion dialog's converter comes from finisher and turns the dialog result into a
      // FinishEvent for ActivityFinisher.finishActivity.
      case ConfirmRegistrationActivity.ACTIVITY_MODE_CHANGE_MOBILE_NO:
        new MessageDialog.AlertDialogBuilder()
                        .setTitle(getString(R.string.label_complete_settings))
                        .setMessage(getString(R.string.label_mobile_number_change_done))
                        .setPositiveButton(getString(R.string.dialog_ok))
                        .setResultConverter(finisher.newResultHandler())
                        .show(getSupportFragmentManager());
        break;
      case 6:
        // The picked value replaces callingCodeProperty, and the display and button state are
        // refreshed from it.
        callingCodeProperty = (CallingCodeProperty) data.getSerializableExtra("extra_result_calling_code_property");
        showCallingCode();
        updateNextButtonState();
        break;
      default:
        break;
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.next:
        showSendSmsDialog();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_register_new);

    ActionBar actionBar = getSupportActionBar();
    actionBar.u(true);
    actionBar.x(R.drawable.ico_clear);

    mobileNumberInput = (EditCheckView) findViewById(R.id.mobile_number);
    mobileNumberInput.setOnInputListener(mobileNumberListener);

    nextButton = (Button) findViewById(R.id.next);

    TextView countryCallingCodeText = (TextView) findViewById(R.id.country_calling_code_text);
    countryCallingCodeText.setHint(R.string.hint_select_calling_code);

    countryCallingCodeView = findViewById(R.id.country_calling_code);
    countryCallingCodeView.setOnClickListener(this::openCallingCodePicker);

    // A missing extra defaults to registration mode 1.
    requestMode = getIntent().getIntExtra("mode", ConfirmRegistrationActivity.ACTIVITY_MODE_REGISTRATION);
    setTitleForMode(actionBar, requestMode);

    LinearLayout policiesLayout = (LinearLayout) findViewById(R.id.service_policies_layout);
    TextView tosLink = (TextView) findViewById(R.id.service_term_link);
    TextView privacyLink = (TextView) findViewById(R.id.privacy_policy_link);
    setupPolicyLinks(requestMode, policiesLayout, tosLink, privacyLink);

    TextView welcomeText = (TextView) findViewById(R.id.confirm_phone_description);
    setWelcomeText(welcomeText);

    TextView overseasNotice = (TextView) findViewById(R.id.desc_overseas_phone_number);
    updateOverseasNotice(overseasNotice, requestMode);

    setNextButtonText(requestMode, nextButton);
    setPhoneHint(mobileNumberInput);

    TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

    finisher = new ActivityFinisher(this);

    GuestPreferences guestPreferences = GuestPreferences.create(getApplicationContext());

    if (!TextUtils.isEmpty(guestPreferences.getPhoneNumber())) {
      mobileNumberInput.setText(guestPreferences.getPhoneNumber());
    }

    RegionApi regionApi = a.a(RegionApi.class);

    callingCodeProperty = restoreCallingCode(guestPreferences, savedInstanceState);

    // A known code is shown at once; otherwise the region lookup fills it in later through
    // onRegisterSuccess.
    if (callingCodeProperty != null) {
      showCallingCode();
    } else {
      startRegistration(regionApi, manager);
    }

    // Sets the initial button state; it is computed again when the lookup or the picker supplies a
    // code.
    updateNextButtonState();

    sessionHelper = new SmsRetrieverHelper(getApplication());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (disposable != null) {
      disposable.f();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The SMS retriever is started again on every resume, not just once.
    sessionHelper.startSmsRetriever();
  }

  @Override
  public void onSaveInstanceState(Bundle oldInstanceState) {
    super.onSaveInstanceState(oldInstanceState);
    // Saved even when null. restoreCallingCode checks only that the key is present, so a null here
    // restores as null and onCreate then runs the region lookup again.
    oldInstanceState.putSerializable("save_calling_code_property", callingCodeProperty);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The finisher goes to the default EventBus through p here, paired with s(finisher) in onStop.
    EventBus.getDefault().p(finisher);
  }

  @Override
  protected void onStop() {
    EventBus.getDefault().s(finisher);
    super.onStop();
  }
}
