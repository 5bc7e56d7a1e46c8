/*
 * Wraps a single required currentUser object, as FIELDS declares, and bases equality, hash and
 * text only on it, caching the last two.
 */
package h.a.a.a.c.c.order;

import com.apollographql.apollo.api.ResponseField;
import java.util.Collections;

public class UserData {
  static final ResponseField[] FIELDS = {
      ResponseField.forObject("currentUser", "currentUser", null, false, Collections.emptyList())
  };

  OrderPlaceholder currentUser;

  public h.a.a.a.c.c.order.OrderPlaceholder getCurrentUser() {
    return currentUser;
  }

  private transient volatile String cachedString;

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof UserData) {
      UserData that = (UserData) o;
      // OrderPlaceholder overrides nothing, so this is an identity check: two UserData are equal
      // only when they share the same currentUser instance.
      return this.currentUser.equals(that.currentUser);
    }
    return false;
  }

  private transient volatile int cachedHash;

  private transient volatile boolean hashComputed;

  @Override public int hashCode() {
    if (!hashComputed) {
      int h = 1;
      h *= 1000003;
      // currentUser must be non-null by the first call, since its hash is read directly.
      h ^= currentUser.hashCode();
      cachedHash = h;
      hashComputed = true;
    }
    return cachedHash;
  }

  @Override public String toString() {
    if (cachedString == null) {
      cachedString = "Data{"
        + "currentUser=" + currentUser
        + "}";
    }
    return cachedString;
  }
}
