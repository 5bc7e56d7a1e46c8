/*
 * Holds one response object with five fields whose layout FIELDS lists; code in the same package
 * fills the package-private fields directly, since there is no constructor or setter. equals,
 * hashCode and toString each use all five fields, and the last two cache their result after the
 * first call.
 */
package h.a.a.a.c.c.order;

import com.apollographql.apollo.api.ResponseField;
import java.util.Collections;

public class OrderParametersSuggestion {
  /**
   * Each entry gives the same response and field name, no arguments, false for optional so the
   * field is required, and no conditions.
   */
  static final ResponseField[] FIELDS = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
      ResponseField.forString("measureId", "measureId", null, false, Collections.emptyList()),
      ResponseField.forString("description", "description", null, false, Collections.emptyList()),
      ResponseField.forString("linkPath", "linkPath", null, false, Collections.emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.emptyList())
  };

  String __typename;
  String measureId;
  String description;
  h.a.a.a.c.c.booking.SuggestionSource linkPath;
  String title;

  public h.a.a.a.c.c.booking.SuggestionSource getLinkPath() {
    return linkPath;
  }

  public String getMeasureId() {
    return measureId;
  }

  private transient volatile String cachedString;
  private transient volatile int cachedHash;
  private transient volatile boolean hashComputed;

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OrderParametersSuggestion) {
      OrderParametersSuggestion that = (OrderParametersSuggestion) o;
      // Dereferences every field, so all five must be set before objects are compared.
      return (this.__typename.equals(that.__typename)) 
         && (this.measureId.equals(that.measureId)) 
         && (this.description.equals(that.description)) 
         && (this.linkPath.equals(that.linkPath)) 
         && (this.title.equals(that.title));
    }
    return false;
  }

  @Override public int hashCode() {
    if (!hashComputed) {
      int h = 1;
      h *= 1000003;
      h ^= __typename.hashCode();
      h *= 1000003;
      h ^= measureId.hashCode();
      h *= 1000003;
      h ^= description.hashCode();
      h *= 1000003;
      h ^= linkPath.hashCode();
      h *= 1000003;
      h ^= title.hashCode();
      cachedHash = h;
      hashComputed = true;
    }
    return cachedHash;
  }

  @Override public String toString() {
    // The text is built on the first call and reused, so every field must be set before toString
    // or hashCode is first called.
    if (cachedString == null) {
      cachedString = "OrderParametersSuggestion{"
        + "__typename=" + __typename + ", "
        + "measureId=" + measureId + ", "
        + "description=" + description + ", "
        + "linkPath=" + linkPath + ", "
        + "title=" + title
        + "}";
    }
    return cachedString;
  }
}
