/*
 * Holds the company choices for a booking and decides which of them apply to a given booking
 * method; findById searches that method-specific list for the stored company id.
 */
package jp.co.elrirel.brooklyn.domain.company

import app.booking.company.CompanyInfo
import java.io.Serializable

class CompanyList : Serializable {
    var recommendedCompany: CompanyInfo? = null
        private set
    private var companyId: Int? = null
    var companies: List<CompanyInfo> = ArrayList()
        private set

    /**
     * Methods 1 and 3 keep only companies with isShowMustArrivalTime set; method 0 appends
     * recommendedCompany at the end when it is non-null; any other method uses companies as is.
     */
    private fun listCompanies(bookingMethod: Int): List<CompanyInfo> {
        return when (bookingMethod) {
            1, 3 -> {
                companies.filter { it.isShowMustArrivalTime }
            }
            0 -> {
                if (recommendedCompany != null) {
                    companies.plus(recommendedCompany!!)
                } else {
                    companies
                }
            }
            else -> companies
        }
    }

    /**
     * Same filter as listCompanies, except that method 0 never adds the recommended company.
     */
    fun filterCompanies(bookingMethod: Int): List<CompanyInfo> {
        return when (bookingMethod) {
            1, 3 -> {
                companies.filter { it.isShowMustArrivalTime }
            }
            else -> companies
        }
    }

    /**
     * Returns the first company whose id equals the stored companyId, or null when none does.
     */
    fun findById(bookingMethod: Int): CompanyInfo? {
        return listCompanies(bookingMethod).find { it.companyId == companyId }
    }
}
