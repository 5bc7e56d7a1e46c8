/*
 * Collects a phone number and a country calling code. Each text change checks the number against
 * ValidationPatterns.PHONE_NUMBER, toggles the check icon and posts a PhoneNumberChangedEvent on
 * the default EventBus. Tapping the country row opens CallingCodeActivity, and focusing the empty
 * number field opens the system phone-number hint picker. Both results return through
 * onActivityResult and are told apart by request code. The chosen calling code survives recreation
 * through saved state, and the hint result goes into an activity-scoped StateViewModel that is
 * obtained in onViewCreated.
 */
package jp.co.bellavex.elrirel.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import common.core.lib.domain.data.entity.country.CallingCodeProperty;
import app.payment.validation.ValidationPatterns;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.callingcode.CallingCodeActivity;
import jp.co.bellavex.elrirel.helper.CredentialHelper;
import jp.co.bellavex.elrirel.viewmodel.StateViewModel;
import jp.co.bellavex.elrirel.view.EditCheckView;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PhoneNumberWithCallingCodeFragment extends Fragment {

  /**
   * Carries no data; subscribers learn only that the number text changed.
   */
  public static class PhoneNumberChangedEvent {
  }

  /**
   * Request codes that onActivityResult uses to tell the calling-code result from the phone-hint
   * result.
   */
  private final int requestCodeCallingCode = 101;
  private final int requestCodePhoneHint = 102;

  private final String callingCodeExtraKey = "extra_calling_code_property";

  private EditCheckView phoneNumberView;
  private TextView countryCallingCodeText;

  /**
   * Null until the user picks a code or one is restored from saved state.
   */
  private CallingCodeProperty selectedCallingCode;

  private StateViewModel viewModel;

  public PhoneNumberWithCallingCodeFragment() {
  }

  /**
   * Insert listeners to each text
   */
  private void setupListeners() {
    this.phoneNumberView.setOnInputListener(phoneNumberInputListener);
    this.phoneNumberView.setOnFocusChangeListener(
        (view, hasFocus) -> onPhoneNumberFocusChanged(view, hasFocus)
    );
  }

  /**
   * Requests a phone number hint when the phone number field gets focus while empty
   *  @param view     View that got the focus change event
   * @param hasFocus true if it has focus
   */
  private void onPhoneNumberFocusChanged(View view, boolean hasFocus) {
    // Opens the picker only when the field gains focus while empty, so focusing a field that
    // already holds a number does not open it again.
    if (hasFocus && TextUtils.isEmpty(this.phoneNumberView.getText())) {
      final PendingIntent intent = CredentialHelper.INSTANCE.createHintPickerIntent(
          this.requireActivity());

      try {
        // The picked hint returns through onActivityResult with requestCodePhoneHint; a failure to
        // send is only logged.
        startIntentSenderForResult(intent.getIntentSender(), requestCodePhoneHint, null, 0, 0, 0,
            null);
      } catch (IntentSender.SendIntentException e) {
        Timber.d(e);
      }
    }
  }

  /* Verify if input phone number is valid
   * @param phone Phone Number is input.
   * */
  private void verifyPhoneNumber(final String phone) {
    Timber.a("verifyPhoneNumber");

    // matches() requires the whole string to fit the pattern, not just a part of it.
    final boolean isValidPhoneNumber = ValidationPatterns.PHONE_NUMBER.matcher(phone).matches();

    phoneNumberView.setShowCheckIcon(isValidPhoneNumber);
    // Posted on every change, valid or not, so subscribers must check validity themselves.
    EventBus.getDefault().k(new PhoneNumberChangedEvent());
  }

  /**
   * Display selected country calling code in TextView
   *
   * @param callingCodeProperty CallingCodeProperty Object included calling code info
   */
  public void showCallingCode(CallingCodeProperty callingCodeProperty) {
    this.selectedCallingCode = callingCodeProperty;

    // A null code is stored, but the previously shown text stays as it is.
    if (this.selectedCallingCode == null) {
      return;
    }

    countryCallingCodeText.setText(getString(R.string.country_name_and_calling_code,
        this.selectedCallingCode.getCountryName(), selectedCallingCode.getCallingCode()));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Timber.a("onActivityResult");
    super.onActivityResult(requestCode, resultCode, data);
    // Both branches require RESULT_OK; any cancelled result is ignored.
    if (resultCode == Activity.RESULT_OK && requestCode == requestCodeCallingCode) {
      this.selectedCallingCode = (CallingCodeProperty) data.getSerializableExtra(
          "extra_result_calling_code_property");

      showCallingCode(this.selectedCallingCode);
    } else if (resultCode == Activity.RESULT_OK && requestCode == requestCodePhoneHint && data != null) {
      // The parsed hint goes to the shared view-model state, not straight into the field.
      this.viewModel.getState().p(CredentialHelper.INSTANCE.parseCredential(data));
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    Timber.a("onCreateView");
    // The layout is not attached to the container here; the returned view is the inflated root,
    // which the fragment manager adds itself.
    return inflater.inflate(R.layout.fragment_phone_number_with_calling_code, container, false);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    Timber.a("onSaveInstanceState");
    super.onSaveInstanceState(outState);

    // Saved even when null, and read back in onViewCreated.
    outState.putSerializable(callingCodeExtraKey, this.selectedCallingCode);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Timber.a("onViewCreated");

    this.phoneNumberView = view.findViewById(R.id.phone_number_view);
    this.setupListeners();

    //電話番号
    view.findViewById(R.id.country_calling_code).setOnClickListener(countryCodeClickListener);

    countryCallingCodeText = view.findViewById(R.id.country_calling_code_text);

    if (savedInstanceState != null) {
      // The restored code is displayed right away; this must come after countryCallingCodeText is
      // looked up.
      this.showCallingCode(this.selectedCallingCode = (CallingCodeProperty) savedInstanceState.getSerializable(
          callingCodeExtraKey));
    }

    // Scoped to the activity, so the same StateViewModel instance is shared with the activity and
    // its other fragments.
    this.viewModel = new ViewModelProvider(requireActivity()).get(StateViewModel.class);
  }

  private View.OnClickListener countryCodeClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        // Only the calling-code row opens the picker, with requestCodeCallingCode for the result.
        case R.id.country_calling_code: {
          startActivityForResult(CallingCodeActivity.createIntent(requireContext()), requestCodeCallingCode);
          break;
        }
      }
    }
  };

  private EditCheckView.OnInputListener phoneNumberInputListener = new EditCheckView.OnInputListener() {
    @Override
    public void afterTextChanged(EditCheckView pEditCheckView, Editable pEditable) {
      Timber.a("onAfterTextChanged");
      switch (pEditCheckView.getId()) {
        // Only the phone number field triggers validation.
        case R.id.phone_number_view: {
          verifyPhoneNumber(pEditable.toString());
          break;
        }
      }
    }
  };


}
