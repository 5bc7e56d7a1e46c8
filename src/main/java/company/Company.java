/*
 * Holds the fields of a GraphQL object for the Apollo client. The static FIELDS array describes
 * each response field, its arguments and whether it may be null, in the same order as the instance
 * fields that hold the parsed values. No constructor or setter is declared; the fields are
 * package-private and are read through accessors. equals, hashCode and toString cover every data
 * field, and hashCode and toString cache their first result, so the fields must not change after
 * either has been called. Nested classes describe list items and sub-objects the same way.
 */
package company;

import h.a.a.a.c.c.booking.CountryCode;
import h.a.a.a.c.c.booking.SortKey;
import h.a.a.a.c.c.booking.VisitState;
import app.model.CarId;
import app.booking.model.CarType;

import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;

import java.util.Collections;
import java.util.List;

public class Company  {
  /**
   * Each entry gives response name, field name, arguments, an optional flag and conditions; false
   * in the fourth position marks a value the response must contain and true one that may be null,
   * which is why equals and hashCode null-check only the later entries.
   */
  static final ResponseField[] FIELDS = new ResponseField[] {
    ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
    ResponseField.forCustomType("id", "id", null, false, SortKey.ID, Collections.emptyList()),
    ResponseField.forInt("databaseId", "databaseId", null, false, Collections.emptyList()),
    ResponseField.forString("name", "name", null, false, Collections.emptyList()),
    ResponseField.forBoolean("bookingAvailable", "bookingAvailable", null, false, Collections.emptyList()),
    ResponseField.forString("logoImageUrl", "logoImageUrl", null, false, Collections.emptyList()),
    ResponseField.forBoolean("netPayAvailable", "netPayAvailable", null, false, Collections.emptyList()),
    ResponseField.forList("netPayTypes", "netPayTypes", null, false, Collections.emptyList()),
    ResponseField.forDouble("ratingAverage", "ratingAverage", null, false, Collections.emptyList()),
    ResponseField.forBoolean("isAutoDispatch", "isAutoDispatch", null, false, Collections.emptyList()),
    ResponseField.forString("pickupFareDescription", "pickupFareDescription", null, false, Collections.emptyList()),
    ResponseField.forString("bookingFareDescription", "bookingFareDescription", null, false, Collections.emptyList()),
    ResponseField.forList("actionAfterArrival", "actionAfterArrival", null, false, Collections.emptyList()),
    ResponseField.forList("bookingCarTypes", "bookingCarTypes", null, true, Collections.emptyList()),
    ResponseField.forList("immediateCarTypes", "immediateCarTypes", null, true, Collections.emptyList()),
    ResponseField.forObject("bookingAvailablePeriod", "bookingAvailablePeriod", null, true, Collections.emptyList()),
    ResponseField.forList("flatRateCarTypes", "flatRateCarTypes", null, true, Collections.emptyList()),
    ResponseField.forObject("priorityBooking", "priorityBooking", null, true, Collections.emptyList()),
    ResponseField.forObject("priorityImmediate", "priorityImmediate", new UnmodifiableMapBuilder<String, Object>(2)
      .put("latitude", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "pickupLatitude")
      .build())
      .put("longitude", new UnmodifiableMapBuilder<String, Object>(2)
        .put("kind", "Variable")
        .put("variableName", "pickupLongitude")
      .build())
    .build(), true, Collections.emptyList()),
    ResponseField.forObject("preFixedFare", "preFixedFare", null, true, Collections.emptyList()),
    ResponseField.forList("udServices", "udServices", null, true, Collections.emptyList())
  };

  /**
   * Filled from __typename and part of equals and hashCode, so two objects that differ only in
   * GraphQL type name are unequal.
   */
  String typename;

  CarId id;

  int databaseId;

  String name;

  /**
   * Has no accessor, like typename, isAutoDispatch, bookingAvailablePeriod, priorityBooking and
   * priorityImmediate, yet it still takes part in equals, hashCode and toString.
   */
  boolean bookingAvailable;

  String logoImageUrl;

  boolean netPayAvailable;

  List<CountryCode> netPayTypes;

  /**
   * Compared by bit pattern in equals to match Double.hashCode in hashCode: two NaN ratings are
   * equal, while 0.0 and -0.0 are not.
   */
  double ratingAverage;

  boolean isAutoDispatch;

  String pickupFareDescription;

  String bookingFareDescription;

  /**
   * Required list compared element by element, in order, through List.equals, which relies on
   * ActionAfterArrival.equals.
   */
  List<ActionAfterArrival> actionAfterArrival;

  /**
   * From here on each field is optional in FIELDS; equals treats two nulls as equal and hashCode
   * contributes 0 for a null.
   */
  List<CarType> bookingCarTypes;

  List<CarType> immediateCarTypes;

  BookingAvailablePeriod bookingAvailablePeriod;

  List<CarType> flatRateCarTypes;

  PriorityBooking priorityBooking;

  /**
   * Requested with latitude and longitude arguments that FIELDS binds to the operation variables
   * pickupLatitude and pickupLongitude rather than to fixed values.
   */
  PriorityImmediate priorityImmediate;

  PreFixedFare preFixedFare;

  /**
   * A null list and an empty list differ: null contributes 0 to hashCode while an empty list
   * contributes its hash of 1, and equals keeps them apart.
   */
  List<UdService> udServices;

  /**
   * Caches the text from the first toString call; null means it has not been built yet.
   */
  private transient volatile String $toString;

  /**
   * Valid only once $hashCodeMemoized is true; a separate flag is needed because 0 is a possible
   * hash and cannot mark an empty cache.
   */
  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * Society ID
   */
  public CarId id() {
    return this.id;
  }

  /**
   * Society ID
   */
  public int databaseId() {
    return this.databaseId;
  }

  /**
   * Society Name
   */
  public String name() {
    return this.name;
  }

  /**
   * Company Picture
   */
  public String logoImageUrl() {
    return this.logoImageUrl;
  }

  /**
   * Cashless payment availability
   */
  public boolean netPayAvailable() {
    return this.netPayAvailable;
  }

  /**
   * Cashless Payment Card
   */
  public List<CountryCode> netPayTypes() {
    // Returns the held list itself, so any change made through it alters this object and leaves a
    // cached hash or text out of date.
    return this.netPayTypes;
  }

  /**
   * evaluation
   */
  public double ratingAverage() {
    return this.ratingAverage;
  }

  /**
   * fare explanation
   */
  public String pickupFareDescription() {
    return this.pickupFareDescription;
  }

  /**
   * reservation fare description
   */
  public String bookingFareDescription() {
    return this.bookingFareDescription;
  }

  /**
   * Actions after arrival
   */
  public List<ActionAfterArrival> actionAfterArrival() {
    return this.actionAfterArrival;
  }

  /**
   *
   * reservation vehicle category
   */
  public List<CarType> bookingCarTypes() {
    return this.bookingCarTypes;
  }

  /**
   *
   * Vehicle category for immediate orders
   */
  public List<CarType> immediateCarTypes() {
    return this.immediateCarTypes;
  }

  /**
   * Reservation vehicle category / package
   */
  public List<CarType> flatRateCarTypes() {
    return this.flatRateCarTypes;
  }

  public PreFixedFare preFixedFare() {
    return this.preFixedFare;
  }

  public List<UdService> udServices() {
    return this.udServices;
  }

  /**
   * Returns true for the same instance and false for anything that is not a Company; otherwise
   * every data field must match.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Company) {
      Company that = (Company) o;
      // Required fields are dereferenced on this side without null checks, so a null there throws
      // NullPointerException instead of returning false; the optional ones from bookingCarTypes on
      // use a null-safe test.
      return this.typename.equals(that.typename)
       && this.id.equals(that.id)
       && this.databaseId == that.databaseId
       && this.name.equals(that.name)
       && this.bookingAvailable == that.bookingAvailable
       && this.logoImageUrl.equals(that.logoImageUrl)
       && this.netPayAvailable == that.netPayAvailable
       && this.netPayTypes.equals(that.netPayTypes)
       && Double.doubleToLongBits(this.ratingAverage) == Double.doubleToLongBits(that.ratingAverage)
       && this.isAutoDispatch == that.isAutoDispatch
       && this.pickupFareDescription.equals(that.pickupFareDescription)
       && this.bookingFareDescription.equals(that.bookingFareDescription)
       && this.actionAfterArrival.equals(that.actionAfterArrival)
       && ((this.bookingCarTypes == null) ? (that.bookingCarTypes == null) : this.bookingCarTypes.equals(that.bookingCarTypes))
       && ((this.immediateCarTypes == null) ? (that.immediateCarTypes == null) : this.immediateCarTypes.equals(that.immediateCarTypes))
       && ((this.bookingAvailablePeriod == null) ? (that.bookingAvailablePeriod == null) : this.bookingAvailablePeriod.equals(that.bookingAvailablePeriod))
       && ((this.flatRateCarTypes == null) ? (that.flatRateCarTypes == null) : this.flatRateCarTypes.equals(that.flatRateCarTypes))
       && ((this.priorityBooking == null) ? (that.priorityBooking == null) : this.priorityBooking.equals(that.priorityBooking))
       && ((this.priorityImmediate == null) ? (that.priorityImmediate == null) : this.priorityImmediate.equals(that.priorityImmediate))
       && ((this.preFixedFare == null) ? (that.preFixedFare == null) : this.preFixedFare.equals(that.preFixedFare))
       && ((this.udServices == null) ? (that.udServices == null) : this.udServices.equals(that.udServices));
    }
    return false;
  }

  /**
   * Folds each field in declaration order, starting at 1, by multiplying by 1000003 and then
   * XORing in the field's hash, with int overflow wrapping; booleans and the double go through
   * their boxed hashCode. Example: if the first field hashed to 0, h would be 1000003, and the
   * next multiply gives 1000006000009, which wraps to -721379959.
   */
  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      int h = 1;
      h *= 1000003;
      h ^= typename.hashCode();
      h *= 1000003;
      h ^= id.hashCode();
      h *= 1000003;
      // The int is XORed in directly, which matches Integer.hashCode returning the value itself.
      h ^= databaseId;
      h *= 1000003;
      h ^= name.hashCode();
      h *= 1000003;
      h ^= Boolean.valueOf(bookingAvailable).hashCode();
      h *= 1000003;
      h ^= logoImageUrl.hashCode();
      h *= 1000003;
      h ^= Boolean.valueOf(netPayAvailable).hashCode();
      h *= 1000003;
      h ^= netPayTypes.hashCode();
      h *= 1000003;
      h ^= Double.valueOf(ratingAverage).hashCode();
      h *= 1000003;
      h ^= Boolean.valueOf(isAutoDispatch).hashCode();
      h *= 1000003;
      h ^= pickupFareDescription.hashCode();
      h *= 1000003;
      h ^= bookingFareDescription.hashCode();
      h *= 1000003;
      h ^= actionAfterArrival.hashCode();
      h *= 1000003;
      h ^= (bookingCarTypes == null) ? 0 : bookingCarTypes.hashCode();
      h *= 1000003;
      h ^= (immediateCarTypes == null) ? 0 : immediateCarTypes.hashCode();
      h *= 1000003;
      h ^= (bookingAvailablePeriod == null) ? 0 : bookingAvailablePeriod.hashCode();
      h *= 1000003;
      h ^= (flatRateCarTypes == null) ? 0 : flatRateCarTypes.hashCode();
      h *= 1000003;
      h ^= (priorityBooking == null) ? 0 : priorityBooking.hashCode();
      h *= 1000003;
      h ^= (priorityImmediate == null) ? 0 : priorityImmediate.hashCode();
      h *= 1000003;
      h ^= (preFixedFare == null) ? 0 : preFixedFare.hashCode();
      h *= 1000003;
      h ^= (udServices == null) ? 0 : udServices.hashCode();
      // The hash is stored before the flag and both are volatile, so a thread that sees the flag
      // true also sees the finished hash; two threads racing on the first call both compute and
      // store the same value.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  @Override
  public String toString() {
    // Built once and then cached; null fields print as null, and typename is labeled __typename as
    // in the response.
    if ($toString == null) {
      $toString = "Company{"
        + "__typename=" + typename + ", "
        + "id=" + id + ", "
        + "databaseId=" + databaseId + ", "
        + "name=" + name + ", "
        + "bookingAvailable=" + bookingAvailable + ", "
        + "logoImageUrl=" + logoImageUrl + ", "
        + "netPayAvailable=" + netPayAvailable + ", "
        + "netPayTypes=" + netPayTypes + ", "
        + "ratingAverage=" + ratingAverage + ", "
        + "isAutoDispatch=" + isAutoDispatch + ", "
        + "pickupFareDescription=" + pickupFareDescription + ", "
        + "bookingFareDescription=" + bookingFareDescription + ", "
        + "actionAfterArrival=" + actionAfterArrival + ", "
        + "bookingCarTypes=" + bookingCarTypes + ", "
        + "immediateCarTypes=" + immediateCarTypes + ", "
        + "bookingAvailablePeriod=" + bookingAvailablePeriod + ", "
        + "flatRateCarTypes=" + flatRateCarTypes + ", "
        + "priorityBooking=" + priorityBooking + ", "
        + "priorityImmediate=" + priorityImmediate + ", "
        + "preFixedFare=" + preFixedFare + ", "
        + "udServices=" + udServices
        + "}";
    }
    return $toString;
  }

  /**
   * Actions after arrival
   */
  public static class ActionAfterArrival {
    /**
     * All three entries are required, so equals and hashCode below dereference every field without
     * null checks.
     */
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("keyName", "keyName", null, false, Collections.emptyList()),
      ResponseField.forString("text", "text", null, false, Collections.emptyList())
    };

    String typename;

    VisitState keyName;

    String text;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    /**
     * Subsequent keys
     */
    public VisitState keyName() {
      return this.keyName;
    }

    public String text() {
      return this.text;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // A keyName or text of null on this side throws NullPointerException here rather than
      // yielding false.
      if (o instanceof ActionAfterArrival) {
        ActionAfterArrival that = (ActionAfterArrival) o;
        return this.typename.equals(that.typename)
         && this.keyName.equals(that.keyName)
         && this.text.equals(that.text);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same scheme as Company.hashCode over typename, keyName and text, cached after the first
      // call with the same value-before-flag order.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= keyName.hashCode();
        h *= 1000003;
        h ^= text.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        // Cached on first call, like Company.toString.
        $toString = "ActionAfterArrival{"
          + "__typename=" + typename + ", "
          + "keyName=" + keyName + ", "
          + "text=" + text
          + "}";
      }
      return $toString;
    }
  }

  public static class BoardingMethod {}

  /**
   * Item of the udServices list: boardingMethod, name and description are required, supplementUrl
   * may be null, and only boardingMethod has an accessor.
   */
  public static class UdService {
    static final ResponseField[] FIELDS = new ResponseField[] {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forObject("boardingMethod", "boardingMethod", null, false, Collections.emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.emptyList()),
      ResponseField.forString("description", "description", null, false, Collections.emptyList()),
      ResponseField.forString("supplementUrl", "supplementUrl", null, true, Collections.emptyList())
    };

    String typename;

    CarType boardingMethod;

    String name;

    String description;

    String supplementUrl;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public CarType boardingMethod() {
      return this.boardingMethod;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof UdService) {
        UdService that = (UdService) o;
        // supplementUrl is the only field compared null-safely, matching its optional flag in
        // FIELDS.
        return this.typename.equals(that.typename)
         && this.boardingMethod.equals(that.boardingMethod)
         && this.name.equals(that.name)
         && this.description.equals(that.description)
         && ((this.supplementUrl == null) ? (that.supplementUrl == null) : this.supplementUrl.equals(that.supplementUrl));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= typename.hashCode();
        h *= 1000003;
        h ^= boardingMethod.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= description.hashCode();
        h *= 1000003;
        // A null supplementUrl contributes 0 after the multiply, so it hashes the same as a URL
        // whose hash is 0.
        h ^= (supplementUrl == null) ? 0 : supplementUrl.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "UdService{"
          + "__typename=" + typename + ", "
          + "boardingMethod=" + boardingMethod + ", "
          + "name=" + name + ", "
          + "description=" + description + ", "
          + "supplementUrl=" + supplementUrl
          + "}";
      }
      return $toString;
    }
  }

  /**
   * Declares no members, so equals and hashCode are Object's identity versions; two Company
   * objects holding distinct PreFixedFare instances are therefore unequal.
   */
  public static class PreFixedFare {}

  /**
   * Also memberless, so Company compares priorityImmediate values by identity.
   */
  public static class PriorityImmediate {}

  /**
   * Same for priorityBooking: identity equality only.
   */
  public static class PriorityBooking {}

  public static class FlatRateCarTypes {}

  /**
   * bookingAvailablePeriod likewise compares by identity, as this class declares no members.
   */
  public static class BookingAvailablePeriod {}

  public static class ImmediateCarTypes {}

  public static class BookingCarTypes {}

}
