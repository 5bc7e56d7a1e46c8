package h.a.a.a.c.c.booking;

public enum SortKey implements c.a.a.a.c_2 {
  /**
   * Constants have empty bodies; behaviour comes from the implemented interface.
   */
  DATETIME {
  },
  ID {
  };
}
