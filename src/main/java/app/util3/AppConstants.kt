/*
 * Declares an empty class with no members.
 */
package app.util3

class AppConstants {

}
