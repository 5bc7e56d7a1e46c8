package app.api.booking

/**
 * It declares no members and holds no state.
 */
class ApiHelper {
}
