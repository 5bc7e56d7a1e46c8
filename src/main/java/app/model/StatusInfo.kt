package app.model

import java.io.Serializable

/**
 * Status object that the "/order" API returns under "netPay"; no field of it is read yet.
 */
class StatusInfo : Serializable
