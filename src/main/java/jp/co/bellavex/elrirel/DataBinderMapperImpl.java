/*
 * Turns an inflated layout's root view into its generated data-binding object, for each layout
 * this module lists. A layout resource id passes through INTERNAL_LAYOUT_ID_LOOKUP to a small
 * local id. getDataBinder then picks one of two switch methods by that id's band of 50, and the
 * chosen case checks the root view's tag string before it constructs the binding class.
 * getLayoutId goes the other way, from a tag string to a resource id, through the map in
 * InnerLayoutIdLookup, which is built lazily. Both tables are filled once in static initializers
 * and only read afterwards, and collectDependencies returns two more mappers from libraries this
 * module binds against.
 */
package jp.co.bellavex.elrirel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.bellavex.elrirel.databinding.ActivityDropoffDisplayBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityDropoffLocationBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityOrderDetailBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityOrderHistoryBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityOrderResultBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityPlaceDetailBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityRegisterAccountBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityRegisterOptionalUserInfoBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityRideTicketBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityServiceTermsBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivitySystemMaintenanceWebBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityV4ChangePasswordBindingImpl;
import jp.co.bellavex.elrirel.databinding.MainActivityBindingImpl;
import jp.co.bellavex.elrirel.databinding.ActivityV4OrderProcessingBindingImpl;
import jp.co.bellavex.elrirel.databinding.BottomSheetDialogTitleAndMessageBinding;
import jp.co.bellavex.elrirel.databinding.DialogSupportedCompanyNotFoundBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentContainerBinding;
import jp.co.bellavex.elrirel.databinding.DialogV4AlertBindingImpl;
import jp.co.bellavex.elrirel.databinding.DialogV4ErrorBindingImpl;
import jp.co.bellavex.elrirel.databinding.FareStatementBinding;
import jp.co.bellavex.elrirel.databinding.FragmentAppUpdateBinding;
import jp.co.bellavex.elrirel.databinding.FragmentDialogCancellationFeeBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentDialogDriverCancelBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentDialogDriverMessageBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentDriverMessageBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentOnlinePaymentBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentOrderDetailMainBinding;
import jp.co.bellavex.elrirel.databinding.FragmentOrderDetailMapOverlayBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentOrderParameterBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentPreFixedFareConsentBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentSelectCarTypeBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentSelectCompanyBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentSelectRouteBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentServiceTermsBindingImpl;
import jp.co.bellavex.elrirel.databinding.FragmentWalkThroughBindingImpl;
import jp.co.bellavex.elrirel.databinding.ButtonPairBinding;
import jp.co.bellavex.elrirel.databinding.LayoutBookingDatetimeOnMapBindingImpl;
import jp.co.bellavex.elrirel.databinding.BookingDatetimeBinding;
import jp.co.bellavex.elrirel.databinding.LayoutCompanyItemBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutDetailedStatementBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutDiscountItemBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutDropoffBottomSheetBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutDropoffDisplayDialogFooterBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutDropoffDisplayDialogHeaderBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutEstimatedArrivalTimeOnMapBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutMessageSummaryBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutMeterFareBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutOrderHistoryEndStateItemBinding;
import jp.co.bellavex.elrirel.databinding.LayoutOrderHistoryItemBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutOrderHistoryItemEmptyBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutOrderHistorySectionBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutPaymentDetailItemBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutPaymentDetailSubTotalItemBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutPaymentDetailTotalItemBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutPreFixedFareBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutPreFixedFareConsentIsExpressInFutureBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutPreFixedFareDescriptionBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutRecommendCompanyItemBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutRideTicketDialogBodyBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutRideTicketDialogFooterBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutRideTicketDialogHeaderBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutRouteButtonBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutRuleItemBinding;
import jp.co.bellavex.elrirel.databinding.LayoutServicePolicyItemBindingImpl;
import jp.co.bellavex.elrirel.databinding.LayoutV4CarTypeItemBindingImpl;
import jp.co.bellavex.elrirel.databinding.ViewBookingRemoveCarTypeErrorBinding;
import jp.co.bellavex.elrirel.databinding.ViewOrderDetailBookingTimeBinding;
import jp.co.bellavex.elrirel.databinding.ViewOrderDetailCompanyBindingImpl;
import jp.co.bellavex.elrirel.databinding.ViewOrderDetailCompanyCartypeBindingImpl;
import jp.co.bellavex.elrirel.databinding.WebRefreshBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids must stay above zero, because SparseIntArray.get returns 0 for a missing key and
   * getDataBinder reads 0 as "not listed". The value, not the place of declaration, decides which
   * create method handles an id: 1 to 50 go to createFirstGroupBinding and 51 to 100 go to
   * createSecondGroupBinding.
   */
  private static final int LAYOUT_ACTIVITYDPAYMENTWEBAUTH = 1;

  private static final int LAYOUT_ACTIVITYDETAILEDSTATEMENT = 2;

  private static final int LAYOUT_ACTIVITYDROPOFFDISPLAY = 3;

  private static final int LAYOUT_ACTIVITYDROPOFFLOCATION = 4;

  private static final int LAYOUT_ACTIVITYORDERDETAIL = 5;

  private static final int LAYOUT_ACTIVITYORDERHISTORY = 6;

  private static final int LAYOUT_ACTIVITYORDERRESULT = 7;

  private static final int LAYOUT_ACTIVITYPLACEDETAIL = 8;

  private static final int LAYOUT_ACTIVITYREGISTERACCOUNT = 9;

  private static final int LAYOUT_ACTIVITYREGISTEROPTIONALUSERINFO = 10;

  private static final int LAYOUT_ACTIVITYRIDETICKET = 11;

  private static final int LAYOUT_ACTIVITYSERVICETERMS = 12;

  private static final int LAYOUT_ACTIVITYSYSTEMMAINTENANCEWEB = 13;

  private static final int LAYOUT_ACTIVITYV4CHANGEPASSWORD = 14;

  /**
   * This layout is paired with MainActivityBindingImpl, not with a class named after
   * activity_v4_main; the pairing is fixed only by its case in createFirstGroupBinding.
   */
  private static final int LAYOUT_ACTIVITYV4MAIN = 15;

  private static final int LAYOUT_ACTIVITYV4ORDERPROCESSING = 16;

  /**
   * After 17 and 18 the declarations jump to 98 and then resume at 19, so the declaration order
   * here is not the numeric order.
   */
  private static final int LAYOUT_BOTTOMSHEETDIALOGTITLEANDMESSAGE = 17;

  private static final int LAYOUT_DIALOGSUPPORTEDCOMPANYNOTFOUND = 18;

  /**
   * Although it is declared among the low ids, 98 puts this layout in the second band, since (98 -
   * 1) / 50 = 1. Its case must therefore live in createSecondGroupBinding; a case for it in the
   * first method would never be reached.
   */
  private static final int LAYOUT_FRAGMENTCONTAINER = 98;

  /**
   * Numbering resumes at 19 after the 98 above, so 19 and 20 stay in the first band: (19 - 1) / 50
   * = 0 and (20 - 1) / 50 = 0.
   */
  private static final int LAYOUT_DIALOGV4ALERT = 19;

  private static final int LAYOUT_DIALOGV4ERROR = 20;

  private static final int LAYOUT_FRAGMENTAPPUPDATE = 21;

  private static final int LAYOUT_FRAGMENTDIALOGCANCELLATIONFEE = 22;

  private static final int LAYOUT_FRAGMENTDIALOGDRIVERCANCEL = 23;

  private static final int LAYOUT_FRAGMENTDIALOGDRIVERMESSAGE = 24;

  private static final int LAYOUT_FRAGMENTDRIVERMESSAGE = 25;

  private static final int LAYOUT_FRAGMENTONLINEPAYMENT = 26;

  private static final int LAYOUT_FRAGMENTORDERDETAILMAIN = 27;

  private static final int LAYOUT_FRAGMENTORDERDETAILMAPOVERLAY = 28;

  private static final int LAYOUT_FRAGMENTORDERPARAMETER = 29;

  private static final int LAYOUT_FRAGMENTPREFIXEDFARECONSENT = 30;

  private static final int LAYOUT_FRAGMENTSELECTCARTYPE = 31;

  private static final int LAYOUT_FRAGMENTSELECTCOMPANY = 32;

  private static final int LAYOUT_FRAGMENTSELECTROUTE = 33;

  private static final int LAYOUT_FRAGMENTSERVICETERMS = 34;

  private static final int LAYOUT_FRAGMENTWALKTHROUGH = 35;

  /**
   * Paired with the resource fragment_walk_through_elrirel_wallet and built as ButtonPairBinding;
   * the constant's name is shorter than the resource name.
   */
  private static final int LAYOUT_FRAGMENTWALKTHROUGHWALLET = 36;

  /**
   * 37 is the last value in the run declared so far, and (37 - 1) / 50 = 0 keeps it in the first
   * method.
   */
  private static final int LAYOUT_LAYOUTBOOKINGDATETIMEONMAP = 37;

  /**
   * 90 gives (90 - 1) / 50 = 1, so booking_datetime is built by createSecondGroupBinding even
   * though it is declared next to first-band constants.
   */
  private static final int LAYOUT_BOOKINGDATETIME = 90;

  // The check box row, the button-and-title item and the loading state (bindings).
  private static final int LAYOUT_CHECKBOXROW = 95;

  /**
   * 96 gives (96 - 1) / 50 = 1, the same band as 95 above.
   */
  private static final int LAYOUT_ITEMACTION = 96;

  /**
   * 97 gives (97 - 1) / 50 = 1; 95, 96 and 97 all have their cases in the second method.
   */
  private static final int LAYOUT_LOADING = 97;

  /**
   * Numbering resumes at 38 after the 90s block and rises by one per declaration up to 68.
   */
  private static final int LAYOUT_LAYOUTCOMPANYITEM = 38;

  private static final int LAYOUT_LAYOUTDETAILEDSTATEMENT = 39;

  private static final int LAYOUT_LAYOUTDISCOUNTITEM = 40;

  private static final int LAYOUT_LAYOUTDROPOFFBOTTOMSHEET = 41;

  private static final int LAYOUT_LAYOUTDROPOFFDISPLAYDIALOGFOOTER = 42;

  private static final int LAYOUT_LAYOUTDROPOFFDISPLAYDIALOGHEADER = 43;

  private static final int LAYOUT_LAYOUTESTIMATEDARRIVALTIMEONMAP = 44;

  private static final int LAYOUT_LAYOUTMESSAGESUMMARY = 45;

  private static final int LAYOUT_LAYOUTMETERFARE = 46;

  private static final int LAYOUT_LAYOUTORDERHISTORYENDSTATEITEM = 47;

  private static final int LAYOUT_LAYOUTORDERHISTORYITEM = 48;

  private static final int LAYOUT_LAYOUTORDERHISTORYITEMEMPTY = 49;

  /**
   * 50 is the highest value the first band can hold: (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_LAYOUTORDERHISTORYSECTION = 50;

  /**
   * 51 is the lowest value of the second band: (51 - 1) / 50 = 1. From here through 68, every
   * constant is switched in createSecondGroupBinding.
   */
  private static final int LAYOUT_LAYOUTPAYMENTDETAILITEM = 51;

  private static final int LAYOUT_LAYOUTPAYMENTDETAILSUBTOTALITEM = 52;

  private static final int LAYOUT_LAYOUTPAYMENTDETAILTOTALITEM = 53;

  private static final int LAYOUT_LAYOUTPREFIXEDFARE = 54;

  private static final int LAYOUT_LAYOUTPREFIXEDFARECONSENTISEXPRESSINFUTURE = 55;

  private static final int LAYOUT_LAYOUTPREFIXEDFAREDESCRIPTION = 56;

  private static final int LAYOUT_LAYOUTRECOMMENDCOMPANYITEM = 57;

  private static final int LAYOUT_LAYOUTRIDETICKETDIALOGBODY = 58;

  private static final int LAYOUT_LAYOUTRIDETICKETDIALOGFOOTER = 59;

  private static final int LAYOUT_LAYOUTRIDETICKETDIALOGHEADER = 60;

  private static final int LAYOUT_LAYOUTROUTEBUTTON = 61;

  /**
   * Built as LayoutRuleItemBinding, one of several classes without the Impl suffix; both kinds
   * take the same two constructor arguments in the create methods.
   */
  private static final int LAYOUT_LAYOUTRULEITEM = 62;

  private static final int LAYOUT_LAYOUTSERVICEPOLICYITEM = 63;

  private static final int LAYOUT_LAYOUTV4CARTYPEITEM = 64;

  private static final int LAYOUT_VIEWBOOKINGREMOVECARTYPEERROR = 65;

  private static final int LAYOUT_VIEWORDERDETAILBOOKINGTIME = 66;

  private static final int LAYOUT_VIEWORDERDETAILCOMPANY = 67;

  private static final int LAYOUT_VIEWORDERDETAILCOMPANYCARTYPE = 68;

  /**
   * 69 gives (69 - 1) / 50 = 1, so its case is in the second switch even though it is declared
   * right after the 51 to 68 run.
   */
  private static final int LAYOUT_ACTIVITYCOUPONFRIENDREFERRAL = 69;

  /**
   * 91 gives (91 - 1) / 50 = 1, the second band.
   */
  private static final int LAYOUT_ACTIVITYCAMPAIGNORDERROUTE = 91;

  /**
   * Maps R.layout resource ids, as keys, to the local ids above. The 68 is only an initial
   * capacity, because put grows the array as entries arrive. Looking up a resource id that was
   * never put yields 0 rather than throwing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(68);

  static {
    // Runs once, when the class is initialised, so the table is full before any getDataBinder call
    // can read it. Each resource id must be put only once, because a second put for the same key
    // would replace the earlier local id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_d_payment_web_auth, LAYOUT_ACTIVITYDPAYMENTWEBAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detailed_statement, LAYOUT_ACTIVITYDETAILEDSTATEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dropoff_display, LAYOUT_ACTIVITYDROPOFFDISPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dropoff_location, LAYOUT_ACTIVITYDROPOFFLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_detail, LAYOUT_ACTIVITYORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_history, LAYOUT_ACTIVITYORDERHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_result, LAYOUT_ACTIVITYORDERRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_place_detail, LAYOUT_ACTIVITYPLACEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_account, LAYOUT_ACTIVITYREGISTERACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_optional_user_info, LAYOUT_ACTIVITYREGISTEROPTIONALUSERINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ride_ticket, LAYOUT_ACTIVITYRIDETICKET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_service_terms, LAYOUT_ACTIVITYSERVICETERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_system_maintenance_web, LAYOUT_ACTIVITYSYSTEMMAINTENANCEWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_v4_change_password, LAYOUT_ACTIVITYV4CHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_v4_main, LAYOUT_ACTIVITYV4MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_v4_order_processing, LAYOUT_ACTIVITYV4ORDERPROCESSING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_dialog_title_and_message, LAYOUT_BOTTOMSHEETDIALOGTITLEANDMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_supported_company_not_found, LAYOUT_DIALOGSUPPORTEDCOMPANYNOTFOUND);
    // fragment_container maps to 98, out of numeric order with its neighbours. The keys are
    // resource ids, so the order of the puts has no effect on lookups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_container, LAYOUT_FRAGMENTCONTAINER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_v4_alert, LAYOUT_DIALOGV4ALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_v4_error, LAYOUT_DIALOGV4ERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_update, LAYOUT_FRAGMENTAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_cancellation_fee, LAYOUT_FRAGMENTDIALOGCANCELLATIONFEE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_driver_cancel, LAYOUT_FRAGMENTDIALOGDRIVERCANCEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dialog_driver_message, LAYOUT_FRAGMENTDIALOGDRIVERMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_driver_message, LAYOUT_FRAGMENTDRIVERMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_online_payment, LAYOUT_FRAGMENTONLINEPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_detail_main, LAYOUT_FRAGMENTORDERDETAILMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_detail_map_overlay, LAYOUT_FRAGMENTORDERDETAILMAPOVERLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_parameter, LAYOUT_FRAGMENTORDERPARAMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pre_fixed_fare_consent, LAYOUT_FRAGMENTPREFIXEDFARECONSENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_car_type, LAYOUT_FRAGMENTSELECTCARTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_company, LAYOUT_FRAGMENTSELECTCOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_route, LAYOUT_FRAGMENTSELECTROUTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_service_terms, LAYOUT_FRAGMENTSERVICETERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_walk_through, LAYOUT_FRAGMENTWALKTHROUGH);
    // The resource name is longer than the constant's name. The resource id is what getDataBinder
    // receives, so this line is what links the two.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_walk_through_elrirel_wallet, LAYOUT_FRAGMENTWALKTHROUGHWALLET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_booking_datetime_on_map, LAYOUT_LAYOUTBOOKINGDATETIMEONMAP);
    // booking_datetime, check_box_row, item_action and loading map to 90, 95, 96 and 97, all
    // second-band ids.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.booking_datetime, LAYOUT_BOOKINGDATETIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_box_row, LAYOUT_CHECKBOXROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_action, LAYOUT_ITEMACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading, LAYOUT_LOADING);
    // The puts from here to view_order_detail_company_cartype map to 38 through 68 in steady steps
    // of one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_company_item, LAYOUT_LAYOUTCOMPANYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_detailed_statement, LAYOUT_LAYOUTDETAILEDSTATEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_discount_item, LAYOUT_LAYOUTDISCOUNTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_dropoff_bottom_sheet, LAYOUT_LAYOUTDROPOFFBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_dropoff_display_dialog_footer, LAYOUT_LAYOUTDROPOFFDISPLAYDIALOGFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_dropoff_display_dialog_header, LAYOUT_LAYOUTDROPOFFDISPLAYDIALOGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_estimated_arrival_time_on_map, LAYOUT_LAYOUTESTIMATEDARRIVALTIMEONMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_message_summary, LAYOUT_LAYOUTMESSAGESUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_meter_fare, LAYOUT_LAYOUTMETERFARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_history_end_state_item, LAYOUT_LAYOUTORDERHISTORYENDSTATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_history_item, LAYOUT_LAYOUTORDERHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_history_item_empty, LAYOUT_LAYOUTORDERHISTORYITEMEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_order_history_section, LAYOUT_LAYOUTORDERHISTORYSECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_payment_detail_item, LAYOUT_LAYOUTPAYMENTDETAILITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_payment_detail_sub_total_item, LAYOUT_LAYOUTPAYMENTDETAILSUBTOTALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_payment_detail_total_item, LAYOUT_LAYOUTPAYMENTDETAILTOTALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pre_fixed_fare, LAYOUT_LAYOUTPREFIXEDFARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pre_fixed_fare_consent_is_express_in_future, LAYOUT_LAYOUTPREFIXEDFARECONSENTISEXPRESSINFUTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_pre_fixed_fare_description, LAYOUT_LAYOUTPREFIXEDFAREDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recommend_company_item, LAYOUT_LAYOUTRECOMMENDCOMPANYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ride_ticket_dialog_body, LAYOUT_LAYOUTRIDETICKETDIALOGBODY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ride_ticket_dialog_footer, LAYOUT_LAYOUTRIDETICKETDIALOGFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_ride_ticket_dialog_header, LAYOUT_LAYOUTRIDETICKETDIALOGHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_route_button, LAYOUT_LAYOUTROUTEBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rule_item, LAYOUT_LAYOUTRULEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_service_policy_item, LAYOUT_LAYOUTSERVICEPOLICYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_v4_car_type_item, LAYOUT_LAYOUTV4CARTYPEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_booking_remove_car_type_error, LAYOUT_VIEWBOOKINGREMOVECARTYPEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_order_detail_booking_time, LAYOUT_VIEWORDERDETAILBOOKINGTIME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_order_detail_company, LAYOUT_VIEWORDERDETAILCOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_order_detail_company_cartype, LAYOUT_VIEWORDERDETAILCOMPANYCARTYPE);
    // The last two puts map to 69 and 91; both values are in the second band.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_coupon_friend_referral, LAYOUT_ACTIVITYCOUPONFRIENDREFERRAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_campaign_order_route, LAYOUT_ACTIVITYCAMPAIGNORDERROUTE);
  }

  /**
   * Returns a fresh two-element list on each call: the mapper from the androidx base adapters
   * library, then the mapper from the insetter library. The capacity of 2 matches exactly these
   * two adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The names are fully qualified because both classes have the same simple name,
    // DataBinderMapperImpl, as this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new dev.chrisbanes.insetter.dbx.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves the binding for a single root view. The steps are: resource id to local id, reject a
   * listed layout whose root has no tag, pick a create method by band, and let that method check
   * the tag and construct the binding. Resource ids not in the table return null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A resource id missing from the table comes back as 0, so this line never throws for an
    // unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Every constant is at least 1, so only listed layouts get past this check, and 0 can only
    // mean "not listed".
    if(localizedLayoutId > 0) {
      // The create methods compare this tag against an exact string of the form layout/<name>_0
      // for each layout.
      final Object tag = view.getTag();
      // A listed layout whose root has no tag cannot be matched, so this fails at once with a
      // RuntimeException. A tag that is present but wrong leads to an IllegalArgumentException in
      // the create methods instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Bindings are created in groups of 50 layouts each
      switch((localizedLayoutId-1)/50) {
        // Worked through: local id 37 gives 36 / 50 = 0 and goes to the first method, 51 gives 50
        // / 50 = 1, and 98 gives 97 / 50 = 1.
        case 0: {
          return createFirstGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Integer division truncates, so ids 51 through 100 all land on case 1. An id of 101 or
        // more would give 2 or higher, match no case and fall through to the null return.
        case 1: {
          return createSecondGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for resource ids not in the table and for any band without a case; null tells the
    // caller that this mapper made no binding.
    return null;
  }

  /**
   * Multi-root variant. It returns null for a null or empty array and throws a RuntimeException
   * when a listed layout's first view has no tag. In every other case it returns null, so no
   * binding is built from an array of views here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Guards the views[0] access below; without it an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read, and the other views in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Any id other than BR._all, including negative or unknown ids, yields null, so callers must be
   * ready for a null name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // BR names only _all (0); the variable ids the bindings use are plain numbers.
    return localId == BR._all ? "_all" : null;
  }

  /**
   * Reverse lookup from a root-view tag string to its R.layout id. The first call initialises
   * InnerLayoutIdLookup, so the map is only built once a tag lookup is actually needed.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get returns null for any tag not stored, including one that is not in the exact
    // layout/<name>_0 form. A null tag also gets null, because no null key is ever put.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so the null case becomes 0 first;
    // 0 is never a valid Android resource id.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Builds bindings for local ids 1 to 50. Every case has the same shape: compare the tag with the
   * one exact string for that layout, construct the binding from the component and root view on a
   * match, and otherwise throw IllegalArgumentException naming the layout and the tag received.
   * The tag is never null here, because getDataBinder rejects a null tag before calling.
   */
  private ViewDataBinding createFirstGroupBinding(DataBindingComponent bindingComponent, View view, int localizedLayoutId,
      Object tag) {
    // A local id with no case in this switch skips it and reaches the null return at the end.
    switch(localizedLayoutId) {
      // equals is called on the literal, not on tag, so any Object tag compares without error; a
      // tag that is not a String simply fails to match and takes the throw below.
      case  LAYOUT_ACTIVITYDPAYMENTWEBAUTH: {
        if("layout/activity_d_payment_web_auth_0".equals(tag)) {
          // The binding class name need not mirror the layout name; this layout is bound to
          // WebRefreshBinding.
          return new WebRefreshBinding(bindingComponent, view);
        }
        // The layout id has already shown that this mapper owns the layout, so a wrong tag is
        // reported with its contents instead of being turned into a null return.
        throw new IllegalArgumentException("The tag for activity_d_payment_web_auth is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDETAILEDSTATEMENT: {
        if("layout/activity_detailed_statement_0".equals(tag)) {
          // activity_detailed_statement is bound to FareStatementBinding, while
          // layout_detailed_statement further down gets LayoutDetailedStatementBindingImpl; the
          // two pairings are separate and must not be swapped.
          return new FareStatementBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_detailed_statement is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDROPOFFDISPLAY: {
        if("layout/activity_dropoff_display_0".equals(tag)) {
          return new ActivityDropoffDisplayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_dropoff_display is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYDROPOFFLOCATION: {
        if("layout/activity_dropoff_location_0".equals(tag)) {
          return new ActivityDropoffLocationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_dropoff_location is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERDETAIL: {
        if("layout/activity_order_detail_0".equals(tag)) {
          return new ActivityOrderDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERHISTORY: {
        if("layout/activity_order_history_0".equals(tag)) {
          return new ActivityOrderHistoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_history is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYORDERRESULT: {
        if("layout/activity_order_result_0".equals(tag)) {
          return new ActivityOrderResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_order_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPLACEDETAIL: {
        if("layout/activity_place_detail_0".equals(tag)) {
          return new ActivityPlaceDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_place_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTERACCOUNT: {
        if("layout/activity_register_account_0".equals(tag)) {
          return new ActivityRegisterAccountBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_register_account is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYREGISTEROPTIONALUSERINFO: {
        if("layout/activity_register_optional_user_info_0".equals(tag)) {
          return new ActivityRegisterOptionalUserInfoBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_register_optional_user_info is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRIDETICKET: {
        if("layout/activity_ride_ticket_0".equals(tag)) {
          return new ActivityRideTicketBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_ride_ticket is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSERVICETERMS: {
        if("layout/activity_service_terms_0".equals(tag)) {
          // activity_service_terms and fragment_service_terms, with local id 34 further down, are
          // different layouts with different tags and different bindings.
          return new ActivityServiceTermsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_service_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSYSTEMMAINTENANCEWEB: {
        if("layout/activity_system_maintenance_web_0".equals(tag)) {
          return new ActivitySystemMaintenanceWebBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_system_maintenance_web is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYV4CHANGEPASSWORD: {
        if("layout/activity_v4_change_password_0".equals(tag)) {
          return new ActivityV4ChangePasswordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_v4_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYV4MAIN: {
        if("layout/activity_v4_main_0".equals(tag)) {
          // The tag names activity_v4_main, but the object built is MainActivityBindingImpl.
          return new MainActivityBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_v4_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYV4ORDERPROCESSING: {
        if("layout/activity_v4_order_processing_0".equals(tag)) {
          return new ActivityV4OrderProcessingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_v4_order_processing is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETDIALOGTITLEANDMESSAGE: {
        if("layout/bottom_sheet_dialog_title_and_message_0".equals(tag)) {
          // BottomSheetDialogTitleAndMessageBinding has no Impl suffix, yet it is constructed with
          // the same two arguments as the Impl classes around it.
          return new BottomSheetDialogTitleAndMessageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_dialog_title_and_message is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSUPPORTEDCOMPANYNOTFOUND: {
        if("layout/dialog_supported_company_not_found_0".equals(tag)) {
          return new DialogSupportedCompanyNotFoundBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_supported_company_not_found is invalid. Received: " + tag);
      }
      // dialog_v4_alert directly follows dialog_supported_company_not_found here.
      // fragment_container, declared between their constants, has its case in the second method
      // because its id is 98.
      case  LAYOUT_DIALOGV4ALERT: {
        if("layout/dialog_v4_alert_0".equals(tag)) {
          return new DialogV4AlertBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_v4_alert is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGV4ERROR: {
        if("layout/dialog_v4_error_0".equals(tag)) {
          return new DialogV4ErrorBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_v4_error is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTAPPUPDATE: {
        if("layout/fragment_app_update_0".equals(tag)) {
          // FragmentAppUpdateBinding is another class without the Impl suffix; whatever suffix a
          // class has, only this case decides which class a tag produces.
          return new FragmentAppUpdateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_app_update is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIALOGCANCELLATIONFEE: {
        if("layout/fragment_dialog_cancellation_fee_0".equals(tag)) {
          return new FragmentDialogCancellationFeeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog_cancellation_fee is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIALOGDRIVERCANCEL: {
        if("layout/fragment_dialog_driver_cancel_0".equals(tag)) {
          return new FragmentDialogDriverCancelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog_driver_cancel is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDIALOGDRIVERMESSAGE: {
        if("layout/fragment_dialog_driver_message_0".equals(tag)) {
          // fragment_dialog_driver_message and fragment_driver_message, the next case, differ only
          // by the dialog_ part of their tags, and the exact string comparison keeps them apart.
          return new FragmentDialogDriverMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dialog_driver_message is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDRIVERMESSAGE: {
        if("layout/fragment_driver_message_0".equals(tag)) {
          return new FragmentDriverMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_driver_message is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTONLINEPAYMENT: {
        if("layout/fragment_online_payment_0".equals(tag)) {
          return new FragmentOnlinePaymentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_online_payment is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDERDETAILMAIN: {
        if("layout/fragment_order_detail_main_0".equals(tag)) {
          // FragmentOrderDetailMainBinding has no Impl suffix, while the map overlay layout in the
          // next case is built as an Impl class.
          return new FragmentOrderDetailMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_detail_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDERDETAILMAPOVERLAY: {
        if("layout/fragment_order_detail_map_overlay_0".equals(tag)) {
          return new FragmentOrderDetailMapOverlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_detail_map_overlay is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTORDERPARAMETER: {
        if("layout/fragment_order_parameter_0".equals(tag)) {
          return new FragmentOrderParameterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_order_parameter is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREFIXEDFARECONSENT: {
        if("layout/fragment_pre_fixed_fare_consent_0".equals(tag)) {
          return new FragmentPreFixedFareConsentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pre_fixed_fare_consent is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTCARTYPE: {
        if("layout/fragment_select_car_type_0".equals(tag)) {
          return new FragmentSelectCarTypeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_car_type is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTCOMPANY: {
        if("layout/fragment_select_company_0".equals(tag)) {
          return new FragmentSelectCompanyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_company is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTROUTE: {
        if("layout/fragment_select_route_0".equals(tag)) {
          return new FragmentSelectRouteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_route is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSERVICETERMS: {
        if("layout/fragment_service_terms_0".equals(tag)) {
          return new FragmentServiceTermsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_service_terms is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWALKTHROUGH: {
        if("layout/fragment_walk_through_0".equals(tag)) {
          return new FragmentWalkThroughBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_walk_through is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWALKTHROUGHWALLET: {
        // The tag uses the full resource name, fragment_walk_through_elrirel_wallet, while the
        // binding class is ButtonPairBinding, the wallet page's two buttons.
        if("layout/fragment_walk_through_elrirel_wallet_0".equals(tag)) {
          return new ButtonPairBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_walk_through_sampleapp_wallet is invalid. Received: " + tag);
      }
      // Local id 37 is the last first-band constant declared before the 90s block; the cases after
      // it carry on from 38.
      case  LAYOUT_LAYOUTBOOKINGDATETIMEONMAP: {
        if("layout/layout_booking_datetime_on_map_0".equals(tag)) {
          return new LayoutBookingDatetimeOnMapBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_booking_datetime_on_map is invalid. Received: " + tag);
      }
      // The cases from here to the end of this switch cover local ids 38 through 50.
      case  LAYOUT_LAYOUTCOMPANYITEM: {
        if("layout/layout_company_item_0".equals(tag)) {
          return new LayoutCompanyItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_company_item is invalid. Received: " + tag);
      }
      // This is the layout_ variant of the detailed statement, built separately from the
      // FareStatementBinding case near the top.
      case  LAYOUT_LAYOUTDETAILEDSTATEMENT: {
        if("layout/layout_detailed_statement_0".equals(tag)) {
          return new LayoutDetailedStatementBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_detailed_statement is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDISCOUNTITEM: {
        if("layout/layout_discount_item_0".equals(tag)) {
          return new LayoutDiscountItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_discount_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDROPOFFBOTTOMSHEET: {
        if("layout/layout_dropoff_bottom_sheet_0".equals(tag)) {
          return new LayoutDropoffBottomSheetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_dropoff_bottom_sheet is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDROPOFFDISPLAYDIALOGFOOTER: {
        if("layout/layout_dropoff_display_dialog_footer_0".equals(tag)) {
          return new LayoutDropoffDisplayDialogFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_dropoff_display_dialog_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTDROPOFFDISPLAYDIALOGHEADER: {
        if("layout/layout_dropoff_display_dialog_header_0".equals(tag)) {
          return new LayoutDropoffDisplayDialogHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_dropoff_display_dialog_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTESTIMATEDARRIVALTIMEONMAP: {
        if("layout/layout_estimated_arrival_time_on_map_0".equals(tag)) {
          return new LayoutEstimatedArrivalTimeOnMapBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_estimated_arrival_time_on_map is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMESSAGESUMMARY: {
        if("layout/layout_message_summary_0".equals(tag)) {
          return new LayoutMessageSummaryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_message_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTMETERFARE: {
        if("layout/layout_meter_fare_0".equals(tag)) {
          return new LayoutMeterFareBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_meter_fare is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERHISTORYENDSTATEITEM: {
        if("layout/layout_order_history_end_state_item_0".equals(tag)) {
          // LayoutOrderHistoryEndStateItemBinding has no Impl suffix, unlike its neighbours; the
          // constructor call takes the same two arguments.
          return new LayoutOrderHistoryEndStateItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_history_end_state_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERHISTORYITEM: {
        if("layout/layout_order_history_item_0".equals(tag)) {
          return new LayoutOrderHistoryItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_history_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTORDERHISTORYITEMEMPTY: {
        if("layout/layout_order_history_item_empty_0".equals(tag)) {
          return new LayoutOrderHistoryItemEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_history_item_empty is invalid. Received: " + tag);
      }
      // Local id 50 is the last id the first band can hold, and layout_payment_detail_item, at 51,
      // is handled by the second method.
      case  LAYOUT_LAYOUTORDERHISTORYSECTION: {
        if("layout/layout_order_history_section_0".equals(tag)) {
          return new LayoutOrderHistorySectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_order_history_section is invalid. Received: " + tag);
      }
    }
    // Reached only when localizedLayoutId has no case above; getDataBinder passes this null back
    // unchanged.
    return null;
  }

  /**
   * Builds bindings for local ids 51 to 100, with the same match-the-tag-or-throw shape as the
   * first method. It also holds the cases whose constants are declared among the first-band ones
   * but carry second-band values: 69, 90, 91, 95, 96, 97 and 98.
   */
  private ViewDataBinding createSecondGroupBinding(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // 98 is the largest local id in use, and (98 - 1) / 50 = 1 routes it here.
      case  LAYOUT_FRAGMENTCONTAINER: {
        if("layout/fragment_container_0".equals(tag)) {
          return new FragmentContainerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_container is invalid. Received: " + tag);
      }
      case  LAYOUT_BOOKINGDATETIME: {
        if("layout/booking_datetime_0".equals(tag)) {
          // BookingDatetimeBinding is paired with booking_datetime. It is a different class from
          // LayoutBookingDatetimeOnMapBindingImpl, which serves the on-map layout in the first
          // method.
          return new BookingDatetimeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for booking_datetime is invalid. Received: " + tag);
      }
      case  LAYOUT_CHECKBOXROW: {
        if("layout/check_box_row_0".equals(tag)) {
          // Written with its full name because it is not among the imports; ItemActionBinding,
          // LoadingBindingImpl and the last two cases are written the same way.
          return new jp.co.bellavex.elrirel.databinding.CheckBoxRowBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for check_box_row is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMACTION: {
        if("layout/item_action_0".equals(tag)) {
          return new jp.co.bellavex.elrirel.databinding.ItemActionBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_action is invalid. Received: " + tag);
      }
      case  LAYOUT_LOADING: {
        if("layout/loading_0".equals(tag)) {
          return new jp.co.bellavex.elrirel.databinding.LoadingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for loading is invalid. Received: " + tag);
      }
      // Local id 51 is the first value in this band.
      case  LAYOUT_LAYOUTPAYMENTDETAILITEM: {
        if("layout/layout_payment_detail_item_0".equals(tag)) {
          return new LayoutPaymentDetailItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_detail_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPAYMENTDETAILSUBTOTALITEM: {
        if("layout/layout_payment_detail_sub_total_item_0".equals(tag)) {
          return new LayoutPaymentDetailSubTotalItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_detail_sub_total_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPAYMENTDETAILTOTALITEM: {
        if("layout/layout_payment_detail_total_item_0".equals(tag)) {
          return new LayoutPaymentDetailTotalItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_payment_detail_total_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREFIXEDFARE: {
        if("layout/layout_pre_fixed_fare_0".equals(tag)) {
          return new LayoutPreFixedFareBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_pre_fixed_fare is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREFIXEDFARECONSENTISEXPRESSINFUTURE: {
        if("layout/layout_pre_fixed_fare_consent_is_express_in_future_0".equals(tag)) {
          return new LayoutPreFixedFareConsentIsExpressInFutureBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_pre_fixed_fare_consent_is_express_in_future is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREFIXEDFAREDESCRIPTION: {
        if("layout/layout_pre_fixed_fare_description_0".equals(tag)) {
          return new LayoutPreFixedFareDescriptionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_pre_fixed_fare_description is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECOMMENDCOMPANYITEM: {
        if("layout/layout_recommend_company_item_0".equals(tag)) {
          return new LayoutRecommendCompanyItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_recommend_company_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRIDETICKETDIALOGBODY: {
        if("layout/layout_ride_ticket_dialog_body_0".equals(tag)) {
          return new LayoutRideTicketDialogBodyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_ride_ticket_dialog_body is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRIDETICKETDIALOGFOOTER: {
        if("layout/layout_ride_ticket_dialog_footer_0".equals(tag)) {
          return new LayoutRideTicketDialogFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_ride_ticket_dialog_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRIDETICKETDIALOGHEADER: {
        if("layout/layout_ride_ticket_dialog_header_0".equals(tag)) {
          return new LayoutRideTicketDialogHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_ride_ticket_dialog_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTROUTEBUTTON: {
        if("layout/layout_route_button_0".equals(tag)) {
          return new LayoutRouteButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_route_button is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRULEITEM: {
        if("layout/layout_rule_item_0".equals(tag)) {
          return new LayoutRuleItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_rule_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSERVICEPOLICYITEM: {
        if("layout/layout_service_policy_item_0".equals(tag)) {
          return new LayoutServicePolicyItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_service_policy_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTV4CARTYPEITEM: {
        if("layout/layout_v4_car_type_item_0".equals(tag)) {
          return new LayoutV4CarTypeItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_v4_car_type_item is invalid. Received: " + tag);
      }
      // ViewBookingRemoveCarTypeErrorBinding and ViewOrderDetailBookingTimeBinding carry no Impl
      // suffix, while the two company views after them do.
      case  LAYOUT_VIEWBOOKINGREMOVECARTYPEERROR: {
        if("layout/view_booking_remove_car_type_error_0".equals(tag)) {
          return new ViewBookingRemoveCarTypeErrorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_booking_remove_car_type_error is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWORDERDETAILBOOKINGTIME: {
        if("layout/view_order_detail_booking_time_0".equals(tag)) {
          return new ViewOrderDetailBookingTimeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_order_detail_booking_time is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWORDERDETAILCOMPANY: {
        if("layout/view_order_detail_company_0".equals(tag)) {
          return new ViewOrderDetailCompanyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_order_detail_company is invalid. Received: " + tag);
      }
      // 68 is the highest id in the unbroken 51 to 68 run.
      case  LAYOUT_VIEWORDERDETAILCOMPANYCARTYPE: {
        if("layout/view_order_detail_company_cartype_0".equals(tag)) {
          return new ViewOrderDetailCompanyCartypeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_order_detail_company_cartype is invalid. Received: " + tag);
      }
      // Cases are matched by value, so listing 91 before 69 has no effect on dispatch.
      case  LAYOUT_ACTIVITYCAMPAIGNORDERROUTE: {
        if("layout/activity_campaign_order_route_0".equals(tag)) {
          return new jp.co.bellavex.elrirel.databinding.ActivityCampaignOrderRouteBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_campaign_order_route is invalid. Received: " + tag);
      }
      // 69 belongs here because (69 - 1) / 50 = 1; getDataBinder never sends it to the first
      // method.
      case  LAYOUT_ACTIVITYCOUPONFRIENDREFERRAL: {
        if("layout/activity_coupon_friend_referral_0".equals(tag)) {
          // CouponFriendReferralBindingImpl drops the activity_ prefix of its layout name, and
          // only this case ties the two together.
          return new jp.co.bellavex.elrirel.databinding.CouponFriendReferralBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_coupon_friend_referral is invalid. Received: " + tag);
      }
    }
    // Null for any id with no case in this switch, for example an id that getDataBinder sent to
    // band 1 but that no case here lists.
    return null;
  }

  /**
   * Holder class: its static map is built the first time getLayoutId touches sKeys, not when
   * DataBinderMapperImpl itself loads, so nothing is built unless tags are resolved.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are the exact tag strings the create methods compare against, and values are R.layout
     * ids, the same ids that key INTERNAL_LAYOUT_ID_LOOKUP. The 68 is only an initial capacity,
     * and the HashMap resizes as entries are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(68);

    static {
      // Each tag string must be unique, because a repeated put would keep only the last resource
      // id.
      sKeys.put("layout/activity_d_payment_web_auth_0", R.layout.activity_d_payment_web_auth);
      sKeys.put("layout/activity_detailed_statement_0", R.layout.activity_detailed_statement);
      sKeys.put("layout/activity_dropoff_display_0", R.layout.activity_dropoff_display);
      // This entry is out of the order of its neighbours; a HashMap keeps no order, so where it is
      // placed has no effect on lookups.
      sKeys.put("layout/activity_campaign_order_route_0", R.layout.activity_campaign_order_route);
      sKeys.put("layout/activity_dropoff_location_0", R.layout.activity_dropoff_location);
      sKeys.put("layout/activity_order_detail_0", R.layout.activity_order_detail);
      sKeys.put("layout/activity_order_history_0", R.layout.activity_order_history);
      sKeys.put("layout/activity_order_result_0", R.layout.activity_order_result);
      sKeys.put("layout/activity_place_detail_0", R.layout.activity_place_detail);
      sKeys.put("layout/activity_register_account_0", R.layout.activity_register_account);
      sKeys.put("layout/activity_register_optional_user_info_0", R.layout.activity_register_optional_user_info);
      sKeys.put("layout/activity_ride_ticket_0", R.layout.activity_ride_ticket);
      sKeys.put("layout/activity_service_terms_0", R.layout.activity_service_terms);
      sKeys.put("layout/activity_system_maintenance_web_0", R.layout.activity_system_maintenance_web);
      sKeys.put("layout/activity_v4_change_password_0", R.layout.activity_v4_change_password);
      sKeys.put("layout/activity_v4_main_0", R.layout.activity_v4_main);
      sKeys.put("layout/activity_v4_order_processing_0", R.layout.activity_v4_order_processing);
      sKeys.put("layout/bottom_sheet_dialog_title_and_message_0", R.layout.bottom_sheet_dialog_title_and_message);
      sKeys.put("layout/dialog_supported_company_not_found_0", R.layout.dialog_supported_company_not_found);
      // fragment_container's tag is listed like any other, even though its local id is in the
      // second band; this map does not use local ids at all.
      sKeys.put("layout/fragment_container_0", R.layout.fragment_container);
      sKeys.put("layout/dialog_v4_alert_0", R.layout.dialog_v4_alert);
      sKeys.put("layout/dialog_v4_error_0", R.layout.dialog_v4_error);
      sKeys.put("layout/fragment_app_update_0", R.layout.fragment_app_update);
      sKeys.put("layout/fragment_dialog_cancellation_fee_0", R.layout.fragment_dialog_cancellation_fee);
      sKeys.put("layout/fragment_dialog_driver_cancel_0", R.layout.fragment_dialog_driver_cancel);
      sKeys.put("layout/fragment_dialog_driver_message_0", R.layout.fragment_dialog_driver_message);
      sKeys.put("layout/fragment_driver_message_0", R.layout.fragment_driver_message);
      sKeys.put("layout/fragment_online_payment_0", R.layout.fragment_online_payment);
      sKeys.put("layout/fragment_order_detail_main_0", R.layout.fragment_order_detail_main);
      sKeys.put("layout/fragment_order_detail_map_overlay_0", R.layout.fragment_order_detail_map_overlay);
      sKeys.put("layout/fragment_order_parameter_0", R.layout.fragment_order_parameter);
      sKeys.put("layout/fragment_pre_fixed_fare_consent_0", R.layout.fragment_pre_fixed_fare_consent);
      sKeys.put("layout/fragment_select_car_type_0", R.layout.fragment_select_car_type);
      sKeys.put("layout/fragment_select_company_0", R.layout.fragment_select_company);
      sKeys.put("layout/fragment_select_route_0", R.layout.fragment_select_route);
      sKeys.put("layout/fragment_service_terms_0", R.layout.fragment_service_terms);
      sKeys.put("layout/fragment_walk_through_0", R.layout.fragment_walk_through);
      // This string must stay identical to the tag tested in the walk-through wallet case, or
      // getLayoutId and getDataBinder would disagree about this layout.
      sKeys.put("layout/fragment_walk_through_elrirel_wallet_0", R.layout.fragment_walk_through_elrirel_wallet);
      sKeys.put("layout/layout_booking_datetime_on_map_0", R.layout.layout_booking_datetime_on_map);
      // The entries from booking_datetime to loading are the layouts whose local ids are 90 and 95
      // to 97.
      sKeys.put("layout/booking_datetime_0", R.layout.booking_datetime);
      sKeys.put("layout/check_box_row_0", R.layout.check_box_row);
      sKeys.put("layout/item_action_0", R.layout.item_action);
      sKeys.put("layout/loading_0", R.layout.loading);
      sKeys.put("layout/layout_company_item_0", R.layout.layout_company_item);
      sKeys.put("layout/layout_detailed_statement_0", R.layout.layout_detailed_statement);
      sKeys.put("layout/layout_discount_item_0", R.layout.layout_discount_item);
      sKeys.put("layout/layout_dropoff_bottom_sheet_0", R.layout.layout_dropoff_bottom_sheet);
      sKeys.put("layout/layout_dropoff_display_dialog_footer_0", R.layout.layout_dropoff_display_dialog_footer);
      sKeys.put("layout/layout_dropoff_display_dialog_header_0", R.layout.layout_dropoff_display_dialog_header);
      sKeys.put("layout/layout_estimated_arrival_time_on_map_0", R.layout.layout_estimated_arrival_time_on_map);
      sKeys.put("layout/layout_message_summary_0", R.layout.layout_message_summary);
      sKeys.put("layout/layout_meter_fare_0", R.layout.layout_meter_fare);
      sKeys.put("layout/layout_order_history_end_state_item_0", R.layout.layout_order_history_end_state_item);
      sKeys.put("layout/layout_order_history_item_0", R.layout.layout_order_history_item);
      sKeys.put("layout/layout_order_history_item_empty_0", R.layout.layout_order_history_item_empty);
      sKeys.put("layout/layout_order_history_section_0", R.layout.layout_order_history_section);
      sKeys.put("layout/layout_payment_detail_item_0", R.layout.layout_payment_detail_item);
      sKeys.put("layout/layout_payment_detail_sub_total_item_0", R.layout.layout_payment_detail_sub_total_item);
      sKeys.put("layout/layout_payment_detail_total_item_0", R.layout.layout_payment_detail_total_item);
      sKeys.put("layout/layout_pre_fixed_fare_0", R.layout.layout_pre_fixed_fare);
      sKeys.put("layout/layout_pre_fixed_fare_consent_is_express_in_future_0", R.layout.layout_pre_fixed_fare_consent_is_express_in_future);
      sKeys.put("layout/layout_pre_fixed_fare_description_0", R.layout.layout_pre_fixed_fare_description);
      sKeys.put("layout/layout_recommend_company_item_0", R.layout.layout_recommend_company_item);
      sKeys.put("layout/layout_ride_ticket_dialog_body_0", R.layout.layout_ride_ticket_dialog_body);
      sKeys.put("layout/layout_ride_ticket_dialog_footer_0", R.layout.layout_ride_ticket_dialog_footer);
      sKeys.put("layout/layout_ride_ticket_dialog_header_0", R.layout.layout_ride_ticket_dialog_header);
      sKeys.put("layout/layout_route_button_0", R.layout.layout_route_button);
      sKeys.put("layout/layout_rule_item_0", R.layout.layout_rule_item);
      sKeys.put("layout/layout_service_policy_item_0", R.layout.layout_service_policy_item);
      sKeys.put("layout/layout_v4_car_type_item_0", R.layout.layout_v4_car_type_item);
      sKeys.put("layout/view_booking_remove_car_type_error_0", R.layout.view_booking_remove_car_type_error);
      sKeys.put("layout/view_order_detail_booking_time_0", R.layout.view_order_detail_booking_time);
      sKeys.put("layout/view_order_detail_company_0", R.layout.view_order_detail_company);
      sKeys.put("layout/view_order_detail_company_cartype_0", R.layout.view_order_detail_company_cartype);
      // Every resource id in INTERNAL_LAYOUT_ID_LOOKUP also has its tag somewhere in this block,
      // so a layout added to one table needs a matching line in the other.
      sKeys.put("layout/activity_coupon_friend_referral_0", R.layout.activity_coupon_friend_referral);
    }
  }
}
