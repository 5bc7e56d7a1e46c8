/*
 * Drives the booking header inside the activity's toolbar panel. It installs a three-position
 * switch as the action bar's custom view, maps positions 0, 50 and 100 to ride types 0, 1 and 2,
 * and reports type changes to the host activity through BookingListener. It also shows the booking
 * date/time panel, an alert message panel run by AlertMessageManager, and a dimmer overlay whose
 * taps go to the same listener. Background colours switch between default, plain and highlight,
 * depending on the alerts and on whether the action bar shows a title or the custom view. The date
 * formats come from onCreate, and the alert helper from onCreateView, so showAlert and updateAlert
 * need the view to exist.
 */
package jp.co.bellavex.elrirel.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.alert.AlertKind;
import app.alert.RideOption;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.helper.AlertMessageManager;
import jp.co.bellavex.elrirel.ui.MapUtils;
import jp.co.bellavex.elrirel.view.TripleSwitchButton;

public class BookingFragment extends ToolbarFragment {

  /**
   * Implemented by the host activity; onAttach uses it only when the attaching context implements
   * it.
   */
  public interface BookingListener {
    void onDimmerClicked();

    /**
     * Types are 0, 1 and 2, matching switch positions 0, 50 and 100.
     */
    void onTypeChanged(int previous, int current);
  }

  /**
   * Stays null when no action bar existed at view creation, so every use checks it first.
   */
  private TripleSwitchButton typeSwitch;

  /**
   * Created in onCreateView; showAlert and updateAlert dereference it without a check.
   */
  private AlertMessageManager alertHelper;
  private ViewGroup actionBarPanel;
  private ViewGroup alertMessagePanel;
  private TextView bookingDateTimeText;
  private View bookingPanel;
  private View dimmerView;
  private View addressAdjustHintSeparator;

  /**
   * Set in onAttach and cleared in onDetach; each callback checks it for null before calling.
   */
  private BookingListener listener;

  /**
   * A null date keeps the booking panel hidden; it is filled only from saved instance state.
   */
  private Calendar bookingDate;

  private DateFormat isoDateFormat;
  private DateFormat dateFormat;
  private DateFormat timeFormat;

  /**
   * Turns a switch position into a ride type, updates the booking panel, and tells the listener
   * only when the type differs from the one cached in the button's tag.
   */
  private TripleSwitchButton.SwitchListener switchListener = new TripleSwitchButton.SwitchListener() {
    @Override
    public void onSwitched(TripleSwitchButton button, int position) {
      final int currentType;

      // Any position other than 0, 50 or 100 returns here, so neither the tag nor the listener is
      // touched.
      switch (position) {
        case 0: {
          currentType = 0;

          setViewVisible(bookingPanel, false);
          break;
        }
        case 50: {
          currentType = 1;

          setViewVisible(bookingPanel, bookingDate != null);
          break;
        }
        case 100: {
          currentType = 2;

          setViewVisible(bookingPanel, false);
          break;
        }
        default: {
          return;
        }
      }

      // A missing tag counts as type 0. Example: moving from position 0 to 50 gives currentType 1
      // against previousType 0, so the tag becomes 1 and the listener gets (0, 1).
      final int previousType = button.getTag(R.id.previous_type_tag) != null ? (Integer) button.getTag(
          R.id.previous_type_tag) : 0;

      if (previousType == currentType) {
        // Nothing to do
        return;
      }

      // Cache the current type on the button
      button.setTag(R.id.previous_type_tag, currentType);

      // No listener is set, do nothing
      if (listener == null) {
        return;
      }

      // Notify the status of the switch to the listener
      listener.onTypeChanged(previousType, currentType);
    }
  };

  /**
   * Needs an action bar; without one no switch is created and typeSwitch stays null.
   */
  private void setupTypeSwitch(final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    final ActionBar bar = getActionBarWrapper();

    if (bar == null) {
      return;
    }

    // The position saved under "state_type" in onSaveInstanceState is restored here; it defaults
    // to 0.
    int storedPosition = 0;

    if (savedInstanceState != null) {
      // Restore the saved switch position
      storedPosition = savedInstanceState.getInt("state_type", 0);
    }

    // Inflated without attaching to the container, because it becomes the action bar's custom view
    // instead.
    typeSwitch = (TripleSwitchButton) inflater.inflate(R.layout.fragment_toolbar_main, container,
        false);
    typeSwitch.setSwitchPosition(storedPosition);
    // The tag and position are set before the listener is registered, so restoring the position
    // cannot reach switchListener and report a false change.
    typeSwitch.setTag(R.id.previous_type_tag, getSwitchType());
    typeSwitch.setOnSwitchListener(switchListener);

    // Applies the same panel rule as onSwitched for the restored position; an unknown position
    // returns before the custom view is installed.
    switch (storedPosition) {
      case 0: {
        setViewVisible(bookingPanel, false);
        break;
      }
      case 100: {
        setViewVisible(bookingPanel, false);
        break;
      }
      case 50: {
        setViewVisible(bookingPanel, bookingDate != null);
        break;
      }
      default: {
        return;
      }
    }

    // The view is installed unconditionally; onUpdate then decides from the arguments whether the
    // action bar shows it.
    bar.setCustomView(typeSwitch);
    onUpdate();
  }

  @Override
  public void onUpdate() {
    final ActionBar bar = getActionBarWrapper();

    if (bar == null) {
      return;
    }

    final Bundle data = getArguments();

    boolean showTypeToggle = false;
    if (data.containsKey("extra_key_enable_type_toggle")) {
      showTypeToggle = data.getBoolean("extra_key_enable_type_toggle", false);
    }

    bar.setDisplayShowCustomEnabled(showTypeToggle);
    bar.setDisplayHomeAsUpEnabled(true);
    bar.setHomeButtonEnabled(true);
  }

  /**
   * A disabled panel takes no taps on its type switch.
   */
  public void setInputEnabled(boolean enabled) {
    if (typeSwitch != null) {
      typeSwitch.setEnabled(enabled);
    }
  }

  /**
   * Shows or hides the booking time panel under the toolbar.
   */
  public void setExpanded(boolean expanded) {
    setBookingDateVisible(expanded);
  }

  /**
   * The map search shows no ride type switch in its toolbar.
   */
  public void setMapSearchMode(boolean mapSearch) {
    setHeaderStyle(!mapSearch);
  }

  /**
   * Map mode: the panel takes input again and the map is not dimmed.
   */
  public void enterMapMode() {
    setInputEnabled(true);
    setDimmerVisible(false);
  }

  /**
   * Detail mode: the panel takes no input and the booking time folds away.
   */
  public void enterDetailMode() {
    setInputEnabled(false);
    setExpanded(false);
  }

  public void setNavigationIcon(final int iconRes) {
    final ActionBar bar = getActionBarWrapper();

    if (bar == null) {
      return;
    }

    bar.setHomeAsUpIndicator(iconRes);
  }

  /**
   * The separator is visible exactly while the alert helper holds alerts; layouts without it are
   * skipped.
   */
  private void updateAddressHint() {
    if (addressAdjustHintSeparator == null) {
      return;
    } else if (alertHelper.hasAlerts()) {
      addressAdjustHintSeparator.setVisibility(View.VISIBLE);
    } else {
      addressAdjustHintSeparator.setVisibility(View.GONE);
    }
  }

  /**
   * Shows the panel only when a date exists, and writes the date and time text, both formatted in
   * the Japan time zone and joined by the date_time_separator string.
   */
  private void updateBookingDateTime() {
    if (bookingPanel == null) {
      // If booking panel is not available, do nothing
      return;
    }

    bookingPanel.setVisibility(bookingDate == null ? View.GONE : View.VISIBLE);

    if (bookingDate == null) {
      return;
    }

    final Date date = bookingDate.getTime();

    bookingDateTimeText.setText(getString(R.string.date_time_separator, dateFormat.format(date),
        timeFormat.format(date)));
  }

  /**
   * Null-safe; false means GONE rather than INVISIBLE, so a hidden panel takes no layout space.
   */
  private void setViewVisible(final View pView, final boolean pVisible) {
    if (pView == null) {
      // If view is not available, do nothing
      return;
    }

    pView.setVisibility((pVisible) ? View.VISIBLE : View.GONE);
  }

  /**
   * Replaces the current alert, then picks the background: default when the action bar shows
   * neither a title nor the custom view, otherwise highlight. Needs onCreateView to have run and
   * an action bar to exist.
   */
  public void showAlert(final RideOption pRideOption) {
    // Update alert
    alertHelper.replaceAlert(pRideOption);
    updateAddressHint();

    final int opts = getActionBarWrapper().getDisplayOptions();

    // Change background
    if ((opts & ActionBar.DISPLAY_SHOW_TITLE) == 0
        && (opts & ActionBar.DISPLAY_SHOW_CUSTOM) == 0) {
      applyDefaultBackground();
    } else {
      applyHighlightBackground();
    }
  }

  /**
   * A primary header shows the custom switch with the highlight background; otherwise the switch
   * is hidden and the default background is applied. The title is always turned off.
   */
  public void setHeaderStyle(final boolean pIsPrimary) {
    final ActionBar bar = getActionBarWrapper();
    if (bar == null) {
      return;
    }

    bar.setDisplayShowCustomEnabled(pIsPrimary);
    bar.setDisplayShowTitleEnabled(false);

    if (pIsPrimary) {
      applyHighlightBackground();
    } else {
      applyDefaultBackground();
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    if (context instanceof BookingListener) {
      listener = (BookingListener) context;
    } else {
      listener = null;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Defaults to showing the year when the argument is absent.
    final boolean displayDateWithYear = getArguments().getBoolean(
        "extra_key_display_date_with_year", true);

    isoDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ssZZZ", Locale.US);
    isoDateFormat.setTimeZone(MapUtils.getJapanTimeZone());
    // The date pattern comes from a string resource with Locale.US, and each format gets the Japan
    // time zone, so the shown times do not depend on the device's zone.
    dateFormat = new SimpleDateFormat(getString(
        displayDateWithYear ? R.string.format_year_month_day : R.string.format_month_day),
        Locale.US);
    dateFormat.setTimeZone(MapUtils.getJapanTimeZone());
    // Follows the device's 12- or 24-hour setting.
    timeFormat = android.text.format.DateFormat.getTimeFormat(getContext());
    timeFormat.setTimeZone(MapUtils.getJapanTimeZone());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The parent returns the activity's toolbar panel rather than a newly inflated layout, so the
    // lookups below search inside that panel.
    final ViewGroup panel = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

    if (panel == null) {
      return null;
    }

    bookingPanel = panel.findViewById(R.id.booking_datetime_panel);

    if (bookingPanel != null) {
      bookingDateTimeText = bookingPanel.findViewById(R.id.booking_datetime);
    }

    actionBarPanel = panel.findViewById(R.id.actionbar_panel);

    // Restored before setupTypeSwitch runs, so that a restored position 50 can show the booking
    // panel.
    if (savedInstanceState != null
        && savedInstanceState.containsKey("argument_booking_date")) {
      bookingDate = (Calendar) savedInstanceState.getSerializable(
          "argument_booking_date");
    }

    setupTypeSwitch(inflater, container, savedInstanceState);

    alertMessagePanel = panel.findViewById(R.id.alert_message_panel);

    addressAdjustHintSeparator = panel.findViewById(R.id.address_adjust_hint_separator);
    // The helper owns the alert panel's contents; the separator and background methods ask it
    // whether any alerts remain.
    alertHelper = new AlertMessageManager(alertMessagePanel);

    dimmerView = panel.findViewById(R.id.dimmer);

    if (dimmerView != null) {
      dimmerView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dim));
      // The maximum Z value makes the dimmer draw above its siblings in the panel, so it catches
      // taps meant for views beneath it.
      ViewCompat.setZ(dimmerView, Float.MAX_VALUE);
      dimmerView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener == null) {
            return;
          }

          listener.onDimmerClicked();
        }
      });
    }

    return panel;
  }

  @Override
  public void onDetach() {
    super.onDetach();

    // Dropping the reference keeps switch and dimmer events from reaching an activity that is no
    // longer attached.
    listener = null;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // The position is saved only when a switch exists; the booking date is saved even when null.
    if (typeSwitch != null) {
      outState.putInt("state_type", typeSwitch.getSwitchPosition());
    }

    outState.putSerializable("argument_booking_date", bookingDate);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (getSwitchType() == 1
        || getSwitchType() == 3) {
      updateBookingDateTime();
    }
  }


  /**
   * Maps switch positions 0, 50 and 100 to types 0, 1 and 2; a missing switch or any other
   * position gives 0.
   */
  public int getSwitchType() {
    if (typeSwitch == null) {
      return 0;
    }

    switch (typeSwitch.getSwitchPosition()) {
      case 0: {
        return 0;
      }
      case 50: {
        return 1;
      }
      case 100: {
        return 2;
      }
      default: {
        return 0;
      }
    }
  }

  /**
   * Removes one kind of alert, and only when none remain changes the background: plain (the panel
   * colour only, leaving the action bar drawable as it is) when neither a title nor the custom
   * view shows, otherwise highlight.
   */
  public void updateAlert(final AlertKind pAlertKind) {
    alertHelper.removeAlert(pAlertKind);
    updateAddressHint();

    if (!alertHelper.hasAlerts()) {
      final int opts = getActionBarWrapper().getDisplayOptions();

      // When no alert remains, change the background
      if ((opts & ActionBar.DISPLAY_SHOW_TITLE) == 0
          && (opts & ActionBar.DISPLAY_SHOW_CUSTOM) == 0) {
        applyPlainBackground();
      } else {
        applyHighlightBackground();
      }
    }
  }

  /**
   * Clears the action bar's drawable, then colours the action bar panel, or the fragment's root
   * view when the layout has no such panel.
   */
  public void applyDefaultBackground() {
    final ActionBar bar = getActionBarWrapper();
    bar.setBackgroundDrawable(null);

    if (actionBarPanel != null) {
      actionBarPanel.setBackgroundColor(
          ContextCompat.getColor(getContext(), R.color.address_adjust_hint_background_color));
    } else {
      final View fragView = getView();

      if (fragView == null) {
        return;
      }

      fragView.setBackgroundColor(
          ContextCompat.getColor(getContext(), R.color.address_adjust_hint_background_color)
      );
    }
  }

  /**
   * Like applyDefaultBackground, but it leaves the action bar's background drawable untouched.
   */
  public void applyPlainBackground() {
    if (actionBarPanel != null) {
      actionBarPanel.setBackgroundColor(
          ContextCompat.getColor(getContext(), R.color.address_adjust_hint_background_color)
      );
    } else {
      final View fragView = getView();

      if (fragView == null) {
        return;
      }

      fragView.setBackgroundColor(
          ContextCompat.getColor(getContext(), R.color.address_adjust_hint_background_color)
      );
    }
  }

  /**
   * Colours the alert panel, sets the action bar to colorPrimary, and colours the action bar panel
   * or the fragment's root. It needs alertMessagePanel to be non-null.
   */
  public void applyHighlightBackground() {
    alertMessagePanel.setBackgroundColor(
        ContextCompat.getColor(getContext(), R.color.address_adjust_hint_background_color)
    );

    final ActionBar bar = getActionBarWrapper();
    bar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.colorPrimary)));

    if (actionBarPanel != null) {
      actionBarPanel.setBackgroundColor(
          ContextCompat.getColor(getContext(), R.color.jtx_blue)
      );
    } else {
      final View fragView = getView();

      if (fragView == null) {
        return;
      }

      fragView.setBackgroundColor(
          ContextCompat.getColor(getContext(), R.color.mc2)
      );
    }
  }

  public void setBookingDateVisible(boolean visible) {
    if (bookingPanel == null) {
      return;
    }

    // Visible only when it is asked for and a booking date exists.
    bookingPanel.setVisibility(visible && bookingDate != null ? View.VISIBLE : View.GONE);
  }

  public void setDimmerVisible(boolean visible) {
    if (dimmerView == null) {
      return;
    }

    // True shows the dimmer and false hides it.
    dimmerView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
