package jp.co.elrirel.brooklyn.repository.graphql.fragment

import com.google.gson.annotations.SerializedName

/**
 * A taxi company the user can phone to order a car: its id, name and phone number.
 */
class PhoneBookCompany(
    @SerializedName("companyId") val companyId: String,
    @SerializedName("name") val name: String,
    @SerializedName("phoneNumber") val phoneNumber: String
)
