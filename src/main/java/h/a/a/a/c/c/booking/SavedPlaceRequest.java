/*
 * Describes a saved place as an immutable value: Builder gathers the name, coordinates, meeting
 * spot, building, action, favorite flag and favorite-place ID, and build() checks the required
 * references before the package-private constructor runs. Equality and the cached hash cover all
 * eight fields.
 */
package h.a.a.a.c.c.booking;

/**
 * 保存場所のリクエスト
 */
public final class SavedPlaceRequest {
  private final String name;

  private final h.a.a.a.c.c.booking.LatLng2 location;

  private final String meetingSpot;

  private final String building;

  private final h.a.a.a.c.c.booking.VisitState action;

  /**
   * Primitive, so it defaults to false in the builder and can never be null, unlike the reference
   * fields.
   */
  private final boolean isFavorite;

  private final app.model.CarId favoritePlaceId;

  private final com.apollographql.apollo.api.Input<String> tag;

  private transient volatile int cachedHash;

  private transient volatile boolean hashComputed;

  /**
   * Package-private, so code outside this package has to go through builder() and its checks.
   */
  SavedPlaceRequest(String name, h.a.a.a.c.c.booking.LatLng2 location, String meetingSpot, String building, h.a.a.a.c.c.booking.VisitState action, boolean isFavorite, app.model.CarId favoritePlaceId, com.apollographql.apollo.api.Input<String> tag) {
    this.name = name;
    this.location = location;
    this.meetingSpot = meetingSpot;
    this.building = building;
    this.action = action;
    this.isFavorite = isFavorite;
    this.favoritePlaceId = favoritePlaceId;
    this.tag = tag;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SavedPlaceRequest) {
      SavedPlaceRequest that = (SavedPlaceRequest) o;
      // Uses == for the boolean and equals for the rest; the other fields must be non-null, which
      // build() ensures for six of them and the absent default ensures for tag.
      return this.name.equals(that.name)
       && this.location.equals(that.location)
       && this.meetingSpot.equals(that.meetingSpot)
       && this.building.equals(that.building)
       && this.action.equals(that.action)
       && this.isFavorite == that.isFavorite
       && this.favoritePlaceId.equals(that.favoritePlaceId)
       && this.tag.equals(that.tag);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!hashComputed) {
      int h = 1;
      h *= 1000003;
      h ^= name.hashCode();
      h *= 1000003;
      h ^= location.hashCode();
      h *= 1000003;
      h ^= meetingSpot.hashCode();
      h *= 1000003;
      h ^= building.hashCode();
      h *= 1000003;
      h ^= action.hashCode();
      h *= 1000003;
      // Boolean.hashCode gives 1231 for true and 1237 for false, so two requests differing only in
      // isFavorite get different hashes.
      h ^= Boolean.valueOf(isFavorite).hashCode();
      h *= 1000003;
      h ^= favoritePlaceId.hashCode();
      h *= 1000003;
      h ^= tag.hashCode();
      cachedHash = h;
      // Same order as the other value types: the hash is stored first and the flag second, so a
      // reader that sees the flag set also sees the hash.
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

    private h.a.a.a.c.c.booking.VisitState action;

    private boolean isFavorite;

    private app.model.CarId favoritePlaceId;

    private com.apollographql.apollo.api.Input<String> tag = com.apollographql.apollo.api.Input.absent();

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
     * 到着後予定アクション
     */
    public Builder action(h.a.a.a.c.c.booking.VisitState action) {
      this.action = action;
      return this;
    }

    /**
     * お気に入りに登録する場合の値
     */
    public Builder isFavorite(boolean isFavorite) {
      // Optional: never calling this leaves the flag false.
      this.isFavorite = isFavorite;
      return this;
    }

    /**
     * お気に入り場所のID
     */
    public Builder favoritePlaceId(app.model.CarId favoritePlaceId) {
      // Required by build() whether or not isFavorite is true.
      this.favoritePlaceId = favoritePlaceId;
      return this;
    }

    public SavedPlaceRequest build() {
      // Six references are checked in turn, and the first null throws NullPointerException with
      // its message so no object is created; isFavorite needs no check and tag is never null here.
      com.apollographql.apollo.api.internal.Utils.checkNotNull(name, "name == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(location, "location == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(meetingSpot, "meetingSpot == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(building, "building == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(action, "actionAfterArrival == null");
      com.apollographql.apollo.api.internal.Utils.checkNotNull(favoritePlaceId, "favoritePlaceId == null");
      return new SavedPlaceRequest(name, location, meetingSpot, building, action, isFavorite, favoritePlaceId, tag);
    }
  }
}
