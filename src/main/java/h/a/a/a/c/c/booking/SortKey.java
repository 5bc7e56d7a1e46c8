package h.a.a.a.c.c.booking;

public enum SortKey implements com.apollographql.apollo.api.ScalarType {
  /**
   * Each constant names its GraphQL scalar and the Java class the scalar is read into.
   */
  DATETIME {
    @Override public String typeName() { return "DateTime"; }
    @Override public String className() { return "org.threeten.bp.OffsetDateTime"; }
  },
  ID {
    @Override public String typeName() { return "ID"; }
    @Override public String className() { return "app.model.CarId"; }
  };
}
