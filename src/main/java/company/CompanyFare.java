/*
 * Empty class: no fields or methods, so instances compare by identity.
 */
package company;

public class CompanyFare {

}
