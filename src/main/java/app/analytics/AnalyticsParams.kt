/*
 * Collects analytics parameters in one insertion-ordered map. The typed setters, the property
 * setters and the companion factories all go through set, so every path shares the one map, and a
 * name set twice keeps only its latest value. EventTracker logs entries alongside the event key.
 */
package app.analytics

/**
 * Named parameters sent with an analytics event.
 */
class AnalyticsParams {

    /**
     * A LinkedHashMap keeps a name's first position when its value is replaced, so set("a" to 1,
     * "b" to 2) followed by set("a" to 3) leaves a=3 and b=2 in that order.
     */
    private val values = linkedMapOf<String, Any?>()

    /** The parameters set so far, in the order they were set. */
    val entries: Map<String, Any?>
        get() = values

    /**
     * Sets each name to its value, replacing an earlier value of the same name.
     */
    fun set(vararg params: Pair<String, Any?>): AnalyticsParams {
        // putAll takes the pairs in order, so a name repeated within one call ends with its last
        // value.
        values.putAll(params)
        // Returns the same object so calls can chain.
        return this
    }

    var type: String?
        get() = values["type"] as String?
        set(value) { set("type" to value) }

    var page: Int?
        get() = values["page"] as Int?
        set(value) { set("page" to value) }

    /** The fare the order parameters show. */
    var status: OrderStatus?
        get() = values["status"] as OrderStatus?
        set(value) { set("status" to value) }

    /**
     * Stores the lowercased constant name, so FIRST is stored as "first" and the type getter reads
     * it back as a String.
     */
    fun setType(type: AgreePolicyType) = set("type" to type.name.lowercase())

    fun setVersion(version: String) = set("version" to version)

    fun setAgreementType(agreementType: String) = set("agreement_type" to agreementType)

    fun setPage(page: Int) = set("page" to page)

    fun setCompanyId(companyId: Int) = set("company_id" to companyId)

    fun setServiceType(carType: String) = set("service_type" to carType)

    fun setPickupLatitude(latitude: Double) = set("pickup_latitude" to latitude)

    fun setPickupLongitude(longitude: Double) = set("pickup_longitude" to longitude)

    fun setDropoffLatitude(latitude: Double) = set("dropoff_latitude" to latitude)

    fun setDropoffLongitude(longitude: Double) = set("dropoff_longitude" to longitude)

    fun setErrorCode(code: String) = set("error_code" to code)

    companion object {
        /** Parameters naming a tapped company and the suggestion that led to the list, if any. */
        fun ofCompany(companyDatabaseId: Int, previewId: String?) =
            AnalyticsParams().set("company_id" to companyDatabaseId, "preview_id" to previewId)

        /** Parameters naming the shown agreement type and its 1-based page. */
        fun createWithTypeAndPage(type: String, page: Int) = AnalyticsParams().set("type" to type, "page" to page)
    }

    /** The fare of an order: the meter's. */
    enum class OrderStatus { METER }

    /** Whether the terms were agreed to for the first time or as an update. */
    enum class AgreePolicyType { FIRST, UPDATE }

    /** The agreement that a tracked screen shows. */
    enum class ServiceAgreementType(val value: String) {
        SERVICE_TERMS("service_terms"),
        ONLINE_PAYMENT("online_payment"),
        ELRIREL_WALLET("elrirel_wallet")
    }
}
