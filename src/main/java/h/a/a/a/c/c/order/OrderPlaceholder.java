/*
 * Empty class with no members; instances compare by Object identity.
 */
package h.a.a.a.c.c.order;

public class OrderPlaceholder {
}
