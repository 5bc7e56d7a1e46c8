/*
 * Describes a pickup meeting place as an immutable value: Builder collects the name, coordinates,
 * meeting spot, building, arrival action and arrival-notification flag, and build() rejects a
 * missing required reference before calling the package-private constructor. Equality covers all
 * seven fields, and the hash is computed once on first request and then reused.
 */
package h.a.a.a.c.c.booking;

/**
 * 迎車場所のリクエスト
 */
public final class MeetingRequest {
  private final String name;

  private final h.a.a.a.c.c.booking.LatLng2 location;

  private final String meetingSpot;

  private final String building;

  private final h.a.a.a.c.c.booking.VisitState actionAfterArrival;

  private final com.apollographql.apollo.api.Input<Boolean> notifyOnArrival;

  private final com.apollographql.apollo.api.Input<String> note;

  private transient volatile int cachedHash;

  private transient volatile boolean hashComputed;

  MeetingRequest(String name, h.a.a.a.c.c.booking.LatLng2 location, String meetingSpot, String building, h.a.a.a.c.c.booking.VisitState actionAfterArrival, com.apollographql.apollo.api.Input<Boolean> notifyOnArrival, com.apollographql.apollo.api.Input<String> note) {
    this.name = name;
    this.location = location;
    this.meetingSpot = meetingSpot;
    this.building = building;
    this.actionAfterArrival = actionAfterArrival;
    this.notifyOnArrival = notifyOnArrival;
    this.note = note;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MeetingRequest) {
      MeetingRequest that = (MeetingRequest) o;
      // Dereferences every field without null checks; objects made through build() meet this,
      // because five fields are checked there and the two Input fields always start as non-null
      // wrappers.
      return this.name.equals(that.name)
       && this.location.equals(that.location)
       && this.meetingSpot.equals(that.meetingSpot)
       && this.building.equals(that.building)
       && this.actionAfterArrival.equals(that.actionAfterArrival)
       && this.notifyOnArrival.equals(that.notifyOnArrival)
       && this.note.equals(that.note);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!hashComputed) {
      int h = 1;
      // Each step multiplies by 1000003 and XORs in the next field's hash, in field order, so
      // equal objects give equal hashes; int overflow simply wraps.
      h *= 1000003;
      h ^= name.hashCode();
      h *= 1000003;
      h ^= location.hashCode();
      h *= 1000003;
      h ^= meetingSpot.hashCode();
      h *= 1000003;
      h ^= building.hashCode();
      h *= 1000003;
      h ^= actionAfterArrival.hashCode();
      h *= 1000003;
      h ^= notifyOnArrival.hashCode();
      h *= 1000003;
      h ^= note.hashCode();
      cachedHash = h;
      // The flag is set after the hash is stored, so a thread seeing true reads the finished
      // value; two threads may both compute it, with the same result.
      hashComputed = true;
    }
    return cachedHash;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String name;

    private h.a.a.a.c.c.booking.LatLng2 location;

    private String meetingSpot;

    private String building;

    private h.a.a.a.c.c.booking.VisitState actionAfterArrival;

    /**
     * Starts as a defined false, so a built request holds false rather than an absent value when
     * notifyOnArrival is never called.
     */
    private com.apollographql.apollo.api.Input<Boolean> notifyOnArrival = com.apollographql.apollo.api.Input.optional(false);

    private com.apollographql.apollo.api.Input<String> note = com.apollographql.apollo.api.Input.absent();

    Builder() {
    }

    /**
     * 場所の名称
     */
    public Builder name(String name) {
      this.name = name;
      return this;
    }

    /**
     * 場所の位置緯度経度
     */
    public Builder location(h.a.a.a.c.c.booking.LatLng2 location) {
      this.location = location;
      return this;
    }

    /**
     * 乗車場所
     */
    public Builder meetingSpot(String meetingSpot) {
      this.meetingSpot = meetingSpot;
      return this;
    }

    /**
     * 建物情報
     */
    public Builder building(String building) {
      this.building = building;
      return this;
    }

    /**
     * 到着時の行動
     */
    public Builder actionAfterArrival(h.a.a.a.c.c.booking.VisitState actionAfterArrival) {
      this.actionAfterArrival = actionAfterArrival;
      return this;
    }

    /**
     * 到着時に通知するか
     */
    public Builder notifyOnArrival(Boolean notifyOnArrival) {
      // Passing null still produces a defined Input holding null, which is not the same as the
      // absent state.
      this.notifyOnArrival = com.apollographql.apollo.api.Input.optional(notifyOnArrival);
      return this;
    }

    public MeetingRequest build() {
      // Checks run in field order and throw NullPointerException with the given message at the
      // first null, before any object is created.
      com.apollographql.apollo.api.internal.Utils.checkNotNull(name, "name == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(location, "location == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(meetingSpot, "meetingSpot == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(building, "building == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(actionAfterArrival, "actionAfterArrival == null");
      return new MeetingRequest(name, location, meetingSpot, building, actionAfterArrival, notifyOnArrival, note);
    }
  }
}
