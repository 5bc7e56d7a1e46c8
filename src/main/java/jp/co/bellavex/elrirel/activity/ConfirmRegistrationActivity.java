/*
 * Collects a four-character SMS confirmation code, either typed or delivered through
 * SmsReceiveEventObserver, and verifies it with an API chosen by the "activity_mode" intent extra.
 * Mode 4 goes to verifySmsApi, mode 2 to smsVerifyApi, and every other mode to smsCodeApi, whose
 * returned token goes back to the caller under "auth_token". smsConfirmToken starts from the
 * intent, is replaced when a resend succeeds, and is carried across recreation through the saved
 * state. Each successful verification ends with RESULT_OK and finish; a failure shows an error
 * dialog instead.
 */
package jp.co.bellavex.elrirel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.analytics.AnalyticsEvent;
import app.analytics.EventTracker;
import app.core.common.lib.analytics.event.legacy.LegacyEvent;
import app.core.common.lib.analytics.event.legacy.ScreenViewEvent;
import app.tracking.model.ResultCode;
import app.auth.api.PhoneCodeApi;
import app.auth.api.SmsCodeApi;
import app.image.ResourceProvider;
import app.core.common.lib.domain.remote.request.sms.SmsVerifyApi;
import app.api.sms.VerifySmsRequest;
import h.a.a.a.b.intent.IntentFactory;

import java.util.concurrent.TimeUnit;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.extensions.FragmentDialogKt;
import jp.co.bellavex.elrirel.fragment.dialog.BaseDialogFragment;
import jp.co.bellavex.elrirel.fragment.dialog.DialogUtils;
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog;
import jp.co.bellavex.elrirel.fragment.dialog.ProgressDialog;
import jp.co.bellavex.elrirel.helper.phone.SmsReceiveEventObserver;
import jp.co.bellavex.elrirel.view.EditCheckView;

import k.a.e.a;

import kotlin.Lazy;

public class ConfirmRegistrationActivity extends AppCompatActivity
    implements BaseDialogFragment.DialogResultListener {

  /**
   * RegisterActivity uses these values both as the mode extra and as its request code. Modes 1 and
   * 3 share the default branch of submitConfirmationCode.
   */
  static final int ACTIVITY_MODE_REGISTRATION = 1;
  public static final int ACTIVITY_MODE_CHANGE_RESET_PASSWORD = 2;
  public static final int ACTIVITY_MODE_CHANGE_MOBILE_NO = 4;
  static final int ACTIVITY_MODE_PHONE_VERIFICATION = 3;
  private Lazy<EventTracker> eventTracker = a.e(EventTracker.class);
  private Lazy<SmsVerifyApi> smsVerifyApi = a.e(SmsVerifyApi.class);
  private Lazy<app.core.common.lib.data.api.auth.SmsVerifyApi> verifySmsApi =
      a.e(app.core.common.lib.data.api.auth.SmsVerifyApi.class);
  private Lazy<SmsCodeApi> smsCodeApi = a.e(SmsCodeApi.class);
  /**
   * Holds the subscriptions from requestSmsCode and authenticateCode; onDestroy calls d() on it.
   */
  private f.b.t.a compositeDisposable = new f.b.t.a();
  private Lazy<ResourceProvider> resourceProvider = a.e(ResourceProvider.class);
  private Lazy<PhoneCodeApi> phoneCodeApi = a.e(PhoneCodeApi.class);

  private Button nextButton;
  private EditCheckView confirmationCodeInput;
  private SmsReceiveEventObserver smsObserver;

  /**
   * Returns -1 when there is no intent or the extra is missing. -1 matches no mode constant, so
   * the mode checks below fall to their smsCodeApi branch.
   */
  private int getActivityMode() {
    Intent intent = getIntent();
    if (intent == null) {
      return -1;
    }
    return intent.getIntExtra("activity_mode", -1);
  }

  /**
   * Token of the pending SMS request, sent with every code submission. onCreate sets it from
   * "sms_confirm_token", onCodeResent replaces it, and the saved state carries it across
   * recreation.
   */
  private String smsConfirmToken;

  /**
   * Ignores the disposable it receives and shows the shared progress UI.
   */
  private void showAuthLoading(f.b.t.b_2 disposable) {
    FragmentDialogKt.showProgress(this);
  }

  private void hideAuthLoading() {
    FragmentDialogKt.dismissProgress(this);
  }

  /**
   * Ignores smsToken and only records success analytics; returnAuthToken is the callback that
   * hands a token back to the caller.
   */
  private void onAuthCodeSent(String smsToken) {
    notifyAuthResult(true, null);
  }

  /**
   * Reports the failure text to analytics only; showAuthError shows the dialog separately.
   */
  private void onAuthCodeFailure(Throwable throwable) {
    notifyAuthResult(false, throwable.toString());
  }

  /**
   * Result contract: RESULT_OK plus the token under "auth_token". RegisterActivity reads this when
   * its request code is ACTIVITY_MODE_PHONE_VERIFICATION.
   */
  private void returnAuthToken(String token) {
    Intent intent = new Intent();
    intent.putExtra("auth_token", token);
    setResult(RESULT_OK, intent);
    finish();
  }

  private void showAuthError(Throwable throwable) {
    FragmentDialogKt.showTaggedThrowableDialog(this, throwable,
        "tag_authenticate_sms_error_dialog");
  }

  /**
   * This is the h(...) hook of the resend chain in requestSmsCode; showProgressDialog is its
   * f(...) counterpart.
   */
  private void showLoading(f.b.t.b_2 disposable) {
    new ProgressDialog.ProgressDialogBuilder()
            .show(getSupportFragmentManager());
  }

  private void showProgressDialog() {
    DialogUtils.showAndDismiss(getSupportFragmentManager(), ProgressDialog.class);
  }

  /**
   * Stores the token from a successful resend, so the next submission refers to the new request
   * and not to the one from the intent. The user is then told with a non-cancelable alert.
   */
  private void onCodeResent(String token) {
    eventTracker.getValue()
        .trackLegacyEvent(new LegacyEvent.SmsResendResult(ResultCode.SUCCESS, null));

    smsConfirmToken = token;

    new MessageDialog.AlertDialogBuilder()
            .setTitle(getString(R.string.dialog_resent))
            .setMessage(getString(R.string.dialog_sms_confirmation_code_resent))
            .setPositiveButton(getString(R.string.dialog_ok))
            .setCancelable(false)
            .show(getSupportFragmentManager());
  }

  /**
   * Records the failure with its text and shows the error under its own tag, separate from the tag
   * used for submit errors.
   */
  private void onResendError(Throwable throwable) {
    eventTracker.getValue()
        .trackLegacyEvent(new LegacyEvent.SmsResendResult(ResultCode.FAILURE, throwable.toString()));

    FragmentDialogKt.showTaggedThrowableDialog(this, throwable, "tag_error_send_auth_sms");
  }

  private void showUpdateLoading(f.b.t.b_2 disposable) {
    new ProgressDialog.ProgressDialogBuilder()
            .show(getSupportFragmentManager());
  }

  private void hideProgressDialog() {
    DialogUtils.showAndDismiss(getSupportFragmentManager(), ProgressDialog.class);
  }

  /**
   * Despite its name it shows a progress dialog, exactly like showUpdateLoading.
   * verifyRegistration uses it as its h(...) hook.
   */
  private void showUpdateDone(f.b.t.b_2 disposable) {
    new ProgressDialog.ProgressDialogBuilder()
            .show(getSupportFragmentManager());
  }

  private void hideUpdateDialog() {
    DialogUtils.showAndDismiss(getSupportFragmentManager(), ProgressDialog.class);
  }

  /**
   * b is the success flag. On success it first tracks the optional AnalyticsEvent under
   * "extra_key_event", then the legacy success event. RegisterActivity passes null for that event,
   * so nothing extra is tracked from there. On failure only the legacy event with errorInfo is
   * recorded.
   */
  private void notifyAuthResult(boolean b, String errorInfo) {
    if (b) {
      AnalyticsEvent event = (AnalyticsEvent) getIntent().getSerializableExtra("extra_key_event");
      if (event != null) {
        eventTracker.getValue().trackEvent(event);
      }
      eventTracker.getValue()
          .trackLegacyEvent(new LegacyEvent.AuthCodeResult(ResultCode.SUCCESS, errorInfo));
    } else {
      eventTracker.getValue()
          .trackLegacyEvent(new LegacyEvent.AuthCodeResult(ResultCode.FAILURE, errorInfo));
    }
  }

  /**
   * Writes every extra this activity reads: mode, phone number, region code, initial token and
   * optional analytics event. The arguments are captured by the anonymous factory and written
   * again each time createIntent is called.
   */
  public static IntentFactory<ConfirmRegistrationActivity> createIntentBuilder(int mode,
      String mobileNumber, String callingCode, String token, AnalyticsEvent event) {
    return new IntentFactory<ConfirmRegistrationActivity>() {
      @Override
      public Intent createIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, ConfirmRegistrationActivity.class);

        intent.putExtra("activity_mode", mode);

        intent.putExtra("phone_number", mobileNumber);
        intent.putExtra("region_code", callingCode);
        intent.putExtra("sms_confirm_token", token);
        intent.putExtra("extra_key_event", event);
        return intent;
      }
    };
  }

  /**
   * Routes the typed code by mode. Mode 4 goes to updatePhoneNumber and mode 2 to
   * verifyRegistration. Anything else, including 1, 3 or a missing mode, goes to confirmCode with
   * a timeoutSec of 0.
   */
  private void submitConfirmationCode() {
    eventTracker.getValue()
        .trackLegacyEvent(new LegacyEvent.AuthCodeSubmit());

    String authCode = confirmationCodeInput.getText().toString();
    if (getActivityMode() == ACTIVITY_MODE_CHANGE_MOBILE_NO) {
      updatePhoneNumber(smsConfirmToken, authCode);
    } else if (getActivityMode() == ACTIVITY_MODE_CHANGE_RESET_PASSWORD) {
      verifyRegistration(smsConfirmToken, authCode);
    } else {
      confirmCode(smsConfirmToken, authCode);
    }
  }

  /**
   * Auto-submit path for a code received by SMS; a null code is ignored. Unlike
   * submitConfirmationCode, it does not track AuthCodeSubmit, and its default branch passes 3 as
   * timeoutSec instead of 0.
   */
  private void onReceiveAuthenticationCode(String receivedAuthCode) {
    l.a.a.a("onReceiveAuthenticationCode");
    if (receivedAuthCode == null) {
      return;
    }

    // Fill in the received code and submit it without waiting for the user.
    EditCheckView view = (EditCheckView) findViewById(R.id.confirmation_code);
    view.setText(receivedAuthCode);
    switch (getActivityMode()) {
      case ACTIVITY_MODE_CHANGE_MOBILE_NO:
        updatePhoneNumber(smsConfirmToken, receivedAuthCode);
        break;
      case ACTIVITY_MODE_CHANGE_RESET_PASSWORD:
        verifyRegistration(smsConfirmToken, receivedAuthCode);
        break;
      default:
        authenticateCode(smsConfirmToken, receivedAuthCode, 3L);
        break;
    }
  }

  @SuppressLint("CheckResult")
  private void requestSmsCode() {
    Intent intent = getIntent();
    String mobileNumber = intent.getStringExtra("phone_number");
    String callingCode = intent.getStringExtra("region_code");

    // Asks PhoneCodeApi for a new code for the number and region taken from the intent. Success
    // goes to onCodeResent, which swaps smsConfirmToken, and failure goes to onResendError.
    f.b.t.b_2 disposable = phoneCodeApi.getValue().requestPhoneCode(mobileNumber, callingCode)
        .y(f.b.a0.a.b())
        .r(f.b.s.c.a.a())
        .h(this::showLoading)
        .f(this::showProgressDialog)
        .w(this::onCodeResent, this::onResendError);

    compositeDisposable.c(disposable);
  }

  /**
   * Mode 4 verification with the current token. Completion b() returns RESULT_OK with no data, and
   * error a() shows a dialog tagged for the phone update.
   */
  private void updatePhoneNumber(String token, String confirmationCode) {
    verifySmsApi.getValue().verifySms(token, confirmationCode)
        .q(f.b.a0.a.b())
        .j(f.b.s.c.a.a())
        .h(this::showUpdateLoading)
        .f(this::hideProgressDialog)
        .b(new f.b.x.a() {
          @Override
          public void a(Throwable throwable) {
            FragmentDialogKt.showTaggedThrowableDialog(ConfirmRegistrationActivity.this, throwable,
                "tag_update_phone_error_dialog");
          }

          @Override
          public void b() {
            setResult(RESULT_OK);
            finish();
          }
        });
  }

  /**
   * Mode 2 verification, with token and code wrapped in a VerifySmsRequest. Completion returns
   * RESULT_OK without data; errors use the default throwable dialog, with no tag.
   */
  private void verifyRegistration(String token, String confirmationCode) {
    VerifySmsRequest verifySmsRequest = new VerifySmsRequest(token, confirmationCode);
    smsVerifyApi.getValue().verifySms(verifySmsRequest)
        .q(f.b.a0.a.b())
        .j(f.b.s.c.a.a())
        .h(this::showUpdateDone)
        .f(this::hideUpdateDialog)
        .b(new f.b.x.a() {
          @Override
          public void a(Throwable throwable) {
            FragmentDialogKt.showDefaultThrowableDialog(ConfirmRegistrationActivity.this, throwable);
          }

          @Override
          public void b() {
            setResult(RESULT_OK);
            finish();
          }
        });

  }

  private void confirmCode(String token, String confirmationCode) {
    authenticateCode(token, confirmationCode, 0);
  }

  /**
   * timeoutSec goes to d(...) in seconds: 0 from confirmCode and 3 from the SMS auto-fill path. h
   * and f run the loading callbacks, and i and g record success or failure analytics. w then
   * delivers the token to returnAuthToken or the error to showAuthError.
   */
  private void authenticateCode(String token, String confirmationCode,
      long timeoutSec) {
    f.b.t.b_2 disposable = smsCodeApi.getValue().requestSmsCode(token, confirmationCode)
        .d(timeoutSec, TimeUnit.SECONDS)
        .y(f.b.a0.a.b())
        .r(f.b.s.c.a.a())
        .h(this::showAuthLoading)
        .f(this::hideAuthLoading)
        .i(this::onAuthCodeSent)
        .g(this::onAuthCodeFailure)
        .w(this::returnAuthToken, this::showAuthError);

    compositeDisposable.c(disposable);
  }

  /**
   * Only RESULT_OK answers count. Request code 1 is the one the resend question in onClick sets
   * with setTargetFragment(null, 1), so accepting that question runs requestSmsCode.
   */
  @Override
  public void onDialogResult(int requestCode, int resultCode, Intent data) {
    if (resultCode != RESULT_OK) {
      return;
    }
    int REQUEST_RESEND_SMS_CODE = 1;
    if (requestCode == REQUEST_RESEND_SMS_CODE) {
      requestSmsCode();
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.next:
        eventTracker.getValue()
            .trackEvent(AnalyticsEvent.W_AUTHCODE_INPUT_COMPLETE);
        submitConfirmationCode();
        break;

      // Asks before resending; the answer comes back through onDialogResult with request code 1.
      case R.id.no_sms_confirmation_code:
        eventTracker.getValue()
            .trackLegacyEvent(new LegacyEvent.NoSmsCodeTap());

        new MessageDialog.AlertDialogBuilder()
                .setTitle(getString(R.string.dialog_confirm))
                .setMessage(getString(R.string.dialog_sms_confirmation_code_resend))
                .setPositiveButton(getString(R.string.dialog_send))
                .setNegativeButton(getString(R.string.dialog_cancel))
                .show(getSupportFragmentManager())
                .setTargetFragment(null, 1);
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_confirm_registration);

    ActionBar actionBar = getSupportActionBar();
    actionBar.u(true);
    actionBar.B(R.string.label_confirm_code);
    actionBar.x(R.drawable.ico_arrow_left);

    confirmationCodeInput = (EditCheckView) findViewById(R.id.confirmation_code);
    confirmationCodeInput.setOnInputListener(confirmationCodeListener);

    nextButton = (Button) findViewById(R.id.next);

    Intent intent = getIntent();
    // Initial token from the launcher. On recreation, onRestoreInstanceState runs after onCreate
    // and overwrites it with the saved value.
    smsConfirmToken = intent.getStringExtra("sms_confirm_token");

    eventTracker.getValue().trackLegacyEvent(ScreenViewEvent.ConfirmCodeScreen.INSTANCE);


    // Only mode 4 relabels the next button; the other modes keep the layout's text.
    if (getActivityMode() == ACTIVITY_MODE_CHANGE_MOBILE_NO) {
      nextButton.setText(R.string.action_finish);
    }

    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    // Codes received by the observer are routed to onReceiveAuthenticationCode, observed with this
    // activity as owner.
    smsObserver = new SmsReceiveEventObserver();
    smsObserver.getAuthenticationCode().observe(this, this::onReceiveAuthenticationCode);
    getLifecycle().a(smsObserver);
  }

  private EditCheckView.OnInputListener confirmationCodeListener = new EditCheckView.OnInputListener() {

    @Override
    public void afterTextChanged(EditCheckView v, Editable s) {
      switch (v.getId()) {
        case R.id.confirmation_code:
          // The button is enabled only at exactly four characters. "123" and "12345" both disable
          // it, while "1234" enables it and shows the check icon.
          int inputLength = s.length();
          boolean enabled = inputLength == 4;
          v.setShowCheckIcon(enabled);
          nextButton.setEnabled(enabled);
          break;
      }
    }
  };


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Calls d() on the container holding the requestSmsCode and authenticateCode subscriptions.
    compositeDisposable.d();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // Up navigation finishes without setResult, so the caller sees RESULT_CANCELED;
      // RegisterActivity's onActivityResult then returns early.
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Restores the latest token, which may come from a resend, so a code submitted after
    // recreation is sent with it.
    smsConfirmToken = savedInstanceState.getString("save_sms_confirm_token");
  }

  @Override
  public void onSaveInstanceState(Bundle oldInstanceState) {
    super.onSaveInstanceState(oldInstanceState);
    oldInstanceState.putString("save_sms_confirm_token", smsConfirmToken);
  }
}
