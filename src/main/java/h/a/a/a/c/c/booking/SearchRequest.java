/*
 * Holds a search request: optional query text and filter wrapped in Input, plus required base
 * coordinates; Builder fills them and build() insists only on coordinates. Equality and the cached
 * hash cover all three fields.
 */
package h.a.a.a.c.c.booking;

/**
 * 検索リクエスト
 */
public final class SearchRequest {
  private final com.apollographql.apollo.api.Input<String> query;

  private final h.a.a.a.c.c.booking.LatLng2 coordinates;

  private final com.apollographql.apollo.api.Input<String> filter;

  private transient volatile int cachedHash;

  private transient volatile boolean hashComputed;

  SearchRequest(com.apollographql.apollo.api.Input<String> query, h.a.a.a.c.c.booking.LatLng2 coordinates, com.apollographql.apollo.api.Input<String> filter) {
    this.query = query;
    this.coordinates = coordinates;
    this.filter = filter;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SearchRequest) {
      SearchRequest that = (SearchRequest) o;
      // Fields are dereferenced directly; build() ensures coordinates is set, and both Inputs
      // start as absent wrappers, never null.
      return this.query.equals(that.query)
       && this.coordinates.equals(that.coordinates)
       && this.filter.equals(that.filter);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!hashComputed) {
      int h = 1;
      // For each field in order, multiply by 1000003 and then XOR in its hash, as in the other
      // request types.
      h *= 1000003;
      h ^= query.hashCode();
      h *= 1000003;
      h ^= coordinates.hashCode();
      h *= 1000003;
      h ^= filter.hashCode();
      cachedHash = h;
      hashComputed = true;
    }
    return cachedHash;
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    /**
     * Stays absent unless query() is called; query(null) instead stores a defined Input holding
     * null.
     */
    private com.apollographql.apollo.api.Input<String> query = com.apollographql.apollo.api.Input.absent();

    private h.a.a.a.c.c.booking.LatLng2 coordinates;

    private com.apollographql.apollo.api.Input<String> filter = com.apollographql.apollo.api.Input.absent();

    Builder() {
    }

    /**
     * 検索クエリ
     */
    public Builder query(String query) {
      this.query = com.apollographql.apollo.api.Input.optional(query);
      return this;
    }

    /**
     * 基準座標
     */
    public Builder coordinates(h.a.a.a.c.c.booking.LatLng2 coordinates) {
      this.coordinates = coordinates;
      return this;
    }

    public SearchRequest build() {
      // Only coordinates is checked; if it is missing, NullPointerException is thrown before
      // construction.
      com.apollographql.apollo.api.internal.Utils.checkNotNull(coordinates, "coordinates == null");
      return new SearchRequest(query, coordinates, filter);
    }
  }
}
