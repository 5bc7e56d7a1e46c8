/*
 * Gson model of one company's booking configuration: identity, contact details, fare and meter
 * settings, payment options, display flags, priority-booking fees and the car types offered for
 * immediate, booking and flat-rate rides. Most fields accept either a camelCase or a capitalized
 * JSON key, and the nested BookingRules and CarType classes are filled the same way. The no-arg
 * constructor pre-creates the three car-type lists, so they can be iterated even when the JSON
 * omits them. isSameCompany decides identity by id alone, and CarType offers a copy whose quantity
 * can be changed independently.
 */
package app.booking.company;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CompanyInfo implements Serializable {

	/**
	 * Each value name is what Gson writes and reads first; the alternate capitalized name is also
	 * accepted on read, so both casing styles of the payload map to this field.
	 */
	@SerializedName(alternate = "CompanyID" , value = "companyId")
	private int companyId;
	@SerializedName(alternate = "Name" , value = "name")
	private String name;
	@SerializedName(alternate = "LogoImage" , value = "logoImage")
	private String logoImage;
	@SerializedName(alternate = "Profile" , value = "profile")
	private String profile;
	@SerializedName(alternate = "RatingAverage" , value = "ratingAverage")
	private float ratingAverage;
	@SerializedName(alternate = "Cars" , value = "cars")
	private int cars;
	@SerializedName(alternate = "CarImage" , value = "carImage")
	private String carImage;
	@SerializedName(alternate = "SalesCountryCode" , value = "salesCountryCode")
	private String salesCountryCode;
	@SerializedName(alternate = "SalesCity" , value = "salesCity")
	private String salesCity;
	@SerializedName(alternate = "SalesPrefecture" , value = "salesPrefecture")
	private String salesPrefecture;
	@SerializedName(alternate = "BookingFeeDescription" , value = "bookingFeeDescription")
	private String bookingFeeDescription;

	@SerializedName(alternate = "Www" , value = "www")
	private String www;
	@SerializedName(alternate = "Email" , value = "email")
	private String email;
	@SerializedName(alternate = "PhonebookID" , value = "phonebookID")
	private String phonebookId;
	@SerializedName(alternate = "PhoneNumber" , value = "phoneNumber")
	private String phoneNumber;
	@SerializedName(alternate = "PhoneNumberCancel" , value = "phoneNumberCancel")
	private String phoneNumberCancel;
	@SerializedName(alternate = "PhoneNumberCancel_Ja" , value = "phoneNumberCancel_Ja")
	private String phoneNumberCancelJa;
	@SerializedName(alternate = "IsNetPay" , value = "isNetPay")
	private boolean isNetPay;
	@SerializedName(alternate = "NetPayTypes" , value = "netPayTypes")
	private String[] netPayTypes;
	@SerializedName(alternate = "CommissionType" , value = "commissionType")
	private int commissionType;
	@SerializedName(alternate = "UponEntryFare" , value = "uponEntryFare")
	private int uponEntryFare;
	@SerializedName(alternate = "UponEntryMeter" , value = "uponEntryMeter")
	private int uponEntryMeter;
	@SerializedName(alternate = "UponEntryMeter2" , value = "uponEntryMeter2")
	private int uponEntryMeter2;
	@SerializedName(alternate = "UnitFare" , value = "unitFare")
	private int unitFare;
	@SerializedName(alternate = "UnitMeter" , value = "unitMeter")
	private int unitMeter;
	@SerializedName(alternate = "UnitMeter2" , value = "unitMeter2")
	private int unitMeter2;
	@SerializedName(alternate = "PickupFeeDescription" , value = "pickupFeeDescription")
	private String pickupFeeDescription;
	/**
	 * The JSON keys are spelled replyWatingMinute and ReplyWatingMinute, unlike the field name;
	 * parsing finds the value only under those exact spellings.
	 */
	@SerializedName(alternate = "ReplyWatingMinute" , value = "replyWatingMinute")
	private int replyWaitingMinute;
	@SerializedName(alternate = "ResultRange" , value = "resultRange")
	private int resultRange;
	/**
	 * Untyped list with a single key and no alternate; the constructor does not create it, so it
	 * stays null when the key is absent.
	 */
	@SerializedName("selectionPreferences")
	private List<?> selectionPreferences;
	@SerializedName("dislike")
	private boolean dislike;
	@SerializedName("isInRecommendation")
	private boolean isInRecommendation;
	@SerializedName(alternate = "IsAutoDispatch" , value = "isAutoDispatch")
	private boolean isAutoDispatch;
	@SerializedName(alternate = "IsExternalDispatch" , value = "isExternalDispatch")
	private boolean isExternalDispatch;

	@SerializedName(alternate = "ShowMoving" , value = "showMoving")
	private boolean showMoving;
	@SerializedName(alternate = "ShowDest" , value = "showDest")
	private boolean showDest;
	@SerializedName(alternate = "ShowVisit" , value = "showVisit")
	private String[] showVisit;

	@SerializedName(alternate = "CanPriorityBooking" , value = "canPriorityBooking")
	private boolean canPriorityBooking;
	/**
	 * These priority fields, like selectionPreferences, dislike and isInRecommendation, accept
	 * only their camelCase key; a capitalized key is ignored and the primitive keeps its default
	 * of false or 0.
	 */
	@SerializedName("canPriorityImmediate")
	private boolean canPriorityImmediate;
	@SerializedName("priorityImmediateFare")
	private int priorityImmediateFare;
	@SerializedName("priorityBookingCancelFee")
	private int priorityBookingCancelFee;
	@SerializedName("priorityImmediateCancelFee")
	private int priorityImmediateCancelFee;
	@SerializedName("noChargePriorityBookingCancellableMinutes")
	private int noChargePriorityBookingCancellableMinutes;
	@SerializedName("noChargePriorityImmediateCancellableMinutes")
	private int noChargePriorityImmediateCancellableMinutes;

	@SerializedName(alternate = "ShowImmediateCancel" , value = "showImmediateCancel")
	private boolean showImmediateCancel;
	@SerializedName(alternate = "ShowImmediateCarType" , value = "showImmediateCarType")
	private String[] showImmediateCarType;
	@SerializedName(alternate = "ShowCarType" , value = "showCarType")
	private String[] showCarType;
	@SerializedName(alternate = "ShowCars" , value = "showCars")
	private int showCars;
	@SerializedName(alternate = "ShowMinutesToWaitForPickUp" , value = "showMinutesToWaitForPickUp")
	private boolean showMinutesToWaitForPickUp;
	@SerializedName(alternate = "WaitForPickUpDefault" , value = "waitForPickUpDefault")
	private int waitForPickUpDefault;
	@SerializedName(alternate = "MinutesToWaitForPickUp" , value = "minutesToWaitForPickUp")
	private String[] minutesToWaitForPickUp;

	@SerializedName(alternate = "ShowBookingCarType" , value = "showBookingCarType")
	private String[] showBookingCarType;
	@SerializedName(alternate = "ShowMustArrivalTime" , value = "showMustArrivalTime")
	private boolean showMustArrivalTime;
	@SerializedName(alternate = "ShowBookingCancel" , value = "showBookingCancel")
	private boolean showBookingCancel;
	@SerializedName(alternate = "ShowCanWaitMinutes" , value = "showCanWaitMinutes")
	private boolean showCanWaitMinutes;
	@SerializedName(alternate = "ShowMemo" , value = "showMemo")
	private int showMemo;

	/**
	 * Per-tier booking windows for normal and gold; null when the key is absent.
	 */
	@SerializedName("bookings")
	private BookingRules bookings;

	/**
	 * Created empty by the constructor, so a payload without this key gives an empty list; a key
	 * present with JSON null replaces it with null.
	 */
	@SerializedName("immediateCarTypes")
	private List<CarType> immediateCarTypes;
	@SerializedName("bookingCarTypes")
	private List<CarType> bookingCarTypes;
	@SerializedName("flatRateCarTypes")
	private List<CarType> flatRateCarTypes;

	@SerializedName(alternate = "IsAvailableOperator" , value = "isAvailableOperator")
	private boolean isAvailableOperator;

	/**
	 * bookingEndDays parses as an int and bookingStartMinutes as a String, unlike the two int
	 * fields of BookingRule.
	 */
	@SerializedName(alternate = "BookingEndDays" , value = "bookingEndDays")
	private int bookingEndDays;
	@SerializedName(alternate = "BookingStartMinutes" , value = "bookingStartMinutes")
	private String bookingStartMinutes;
	@SerializedName(alternate = "PaymentMethod" , value = "paymentMethod")
	private String paymentMethod;
	@SerializedName(alternate = "PaymentMethodImage" , value = "paymentMethodImage")
	private String paymentMethodImage;
	@SerializedName(alternate = "PayableCommission" , value = "payableCommission")
	private int payableCommission;
	@SerializedName(alternate = "DisplaySalesCity" , value = "displaySalesCity")
	private String displaySalesCity;
	@SerializedName(alternate = "DisplayShowImmediateCarType" , value = "displayShowImmediateCarType")
	private String[] displayShowImmediateCarType;
	@SerializedName(alternate = "DisplayShowBookingCarType" , value = "displayShowBookingCarType")
	private String[] displayShowBookingCarType;

	@SerializedName("showPriorityImmediateFailedCount")
	private int showPriorityImmediateFailedCount;

	public CompanyInfo() {
		immediateCarTypes = new ArrayList<>();
		bookingCarTypes = new ArrayList<>();
		flatRateCarTypes = new ArrayList<>();
	}

	public List<CarType> getBookingCarTypes() {
		return bookingCarTypes;
	}

	public String getBookingFeeDescription() {
		return bookingFeeDescription;
	}

	public int getCompanyId() {
		return companyId;
	}

	public List<CarType> getFlatRateCarTypes() {
		return flatRateCarTypes;
	}

	public List<CarType> getImmediateCarTypes() {
		return immediateCarTypes;
	}

	public String getLogoImage() {
		return logoImage;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the parsed array itself, not a copy; null when the key is absent.
	 */
	public String[] getNetPayTypes() {
		return netPayTypes;
	}

	public String getPickupFeeDescription() {
		return pickupFeeDescription;
	}

	public String getProfile() {
		return profile;
	}

	public float getRatingAverage() {
		return ratingAverage;
	}

	public int getShowPriorityImmediateFailedCount() {
		return showPriorityImmediateFailedCount;
	}

	public String[] getShowVisit() {
		return showVisit;
	}

	/**
	 * Compares companyId alone, so two instances with id 12 match even if their names differ; null
	 * yields false, and two instances parsed without an id both hold 0 and match.
	 */
	public boolean isSameCompany(CompanyInfo companyInfo) {
		return companyInfo != null && companyId == companyInfo.getCompanyId();
	}

	public boolean isCanPriorityBooking() {
		return canPriorityBooking;
	}

	public boolean isCanPriorityImmediate() {
		return canPriorityImmediate;
	}

	public boolean isExternalDispatch() {
		return isExternalDispatch;
	}

	public boolean isNetPay() {
		return isNetPay;
	}

	public boolean isShowMustArrivalTime() {
		return showMustArrivalTime;
	}

	/**
	 * Groups the booking windows for the normal and gold tiers; each BookingRule pairs an endDays
	 * count with a startMinutes count, both ints defaulting to 0 when absent.
	 */
	public static class BookingRules implements Serializable {

		@SerializedName("normal")
		private BookingRule normal;
		@SerializedName("gold")
		private BookingRule gold;

		public static class BookingRule implements Serializable {

			@SerializedName("endDays")
			private int endDays;
			@SerializedName("startMinutes")
			private int startMinutes;

		}

	}

	/**
	 * One car type a company offers, keyed by keyName with a display label, price, maxCars limit
	 * and a selected quantity; the predicates below classify it by keyName text.
	 */
	public static class CarType implements Serializable {

		@SerializedName("keyName")
		private String keyName;
		@SerializedName("display")
		private String display;
		@SerializedName("price")
		private int price;
		@SerializedName("maxCars")
		private int maxCars;
		/**
		 * Starts at 1 through the field initializer, which runs because Gson uses the public
		 * no-arg constructor; a payload without quantity therefore yields 1, not 0.
		 */
		@SerializedName("quantity")
		private int quantity = 1;

		public CarType() {}

		/**
		 * Private, so copies are made only through copy(); all five fields are copied, and the
		 * strings are shared since they are immutable.
		 */
		private CarType(CarType carType) {
			this.display = carType.display;
			this.keyName = carType.keyName;
			this.price = carType.price;
			this.maxCars = carType.maxCars;
			this.quantity = carType.quantity;
		}

		/**
		 * Gives an independent instance, so setQuantity(3) on the copy leaves the listed original
		 * at its own quantity, such as 1.
		 */
		public CarType copy() {
			return new CarType(this);
		}

		public String getDisplay() {
			return display;
		}

		public int getMaxCars() {
			return maxCars;
		}

		public int getPrice() {
			return price;
		}

		public int getQuantity() {
			return quantity;
		}

		/**
		 * Lowercases keyName and matches the substring none, so NONE, None and noneSelected all
		 * return true; a null keyName returns false.
		 */
		public boolean isNone() {
			return keyName != null && keyName.toLowerCase().contains("none");
		}

		/**
		 * True only for maxCars of 2 or more; 1 and 0, the default when absent, both count as
		 * single-car.
		 */
		public boolean isMultiCar() {
			return maxCars > 1;
		}

		/**
		 * Substring match after lowercasing, so VIP, vipSedan and vipWagon all count; isVipWagon
		 * narrows to the exact key.
		 */
		public boolean isVip() {
			return keyName != null && keyName.toLowerCase().contains("vip");
		}

		/**
		 * Case-insensitive exact match: VipWagon and VIPWAGON return true, while vipWagonLarge
		 * returns false even though isVip is true for it.
		 */
		public boolean isVipWagon() {
			return keyName != null && keyName.toLowerCase().equals("vipwagon");
		}

		/**
		 * Stores the value as given; nothing here bounds it by maxCars or above zero.
		 */
		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

	}

}
