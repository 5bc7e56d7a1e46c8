/*
 * Models the outcome of fetching companies: Available holds the fetched company lists and an
 * optional route, while Failure subclasses describe what went wrong, with ThrowableFailure
 * wrapping an exception. Both concrete classes hide their no-argument constructors, so instances
 * come only from the public constructors, which fill every lateinit field. FetchCompaniesException
 * can carry a Failure.
 */
package jp.co.elrirel.brooklyn.domain.company

import company.Company
import app.booking.model.CarType
import jp.co.elrirel.brooklyn.domain.route.RouteSelector

sealed class FetchCompaniesResult {
    class Available
    protected constructor() : FetchCompaniesResult() {
        private var lastOrderedCompanyId: Int? = null
        private var lastOrderedCarType: CarType? = null
        var recommendedCompany: Company? = null
            private set
        lateinit var companies: List<Company>
            private set
        private lateinit var bookingAvailableCompanies: List<Company>
        var routeResult: RouteSelector? = null
            private set

        // The only public way to build Available; routeResult defaults to null when no route is
        // given.
        constructor(companies: List<Company>, recommendedCompany: Company?, bookingAvailableCompanies: List<Company>, routeResult: RouteSelector? = null) : this() {
            this.companies = companies
            this.recommendedCompany = recommendedCompany
            this.bookingAvailableCompanies = bookingAvailableCompanies
            this.routeResult = routeResult
        }

        // Compares all six fields, the private ones included, so two results are equal only when
        // every list, company and route matches.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Available) return false
            if (lastOrderedCompanyId != other.lastOrderedCompanyId) return false
            if (lastOrderedCarType != other.lastOrderedCarType) return false
            if (recommendedCompany != other.recommendedCompany) return false
            if (companies != other.companies) return false
            if (bookingAvailableCompanies != other.bookingAvailableCompanies) return false
            if (routeResult != other.routeResult) return false
            return true
        }

        // Folds the same six fields as equals with the usual multiplier of 31, counting null as 0,
        // so equal objects get equal hashes.
        override fun hashCode(): Int {
            var result = lastOrderedCompanyId?.hashCode() ?: 0
            result = result * 31 + (lastOrderedCarType?.hashCode() ?: 0)
            result = result * 31 + (recommendedCompany?.hashCode() ?: 0)
            result = result * 31 + companies.hashCode()
            result = result * 31 + bookingAvailableCompanies.hashCode()
            result = result * 31 + (routeResult?.hashCode() ?: 0)
            return result
        }

        // Prints every field by name, private ones included.
        override fun toString(): String {
            return "Available(lastOrderedCompanyId=" + lastOrderedCompanyId + ", lastOrderedCarType=" + lastOrderedCarType +
                    ", recommendedCompany=" + recommendedCompany + ", companies=" + companies +
                    ", bookingAvailableCompanies=" + bookingAvailableCompanies + ", routeResult=" + routeResult + ")"
        }
    }

    /**
     * Sealed, so every failure kind must be declared here; ThrowableFailure is the only one
     * declared.
     */
    sealed class Failure : FetchCompaniesResult() {
        class ThrowableFailure
        protected constructor(): Failure() {
            lateinit var throwable: Throwable
                private set

            // Sets throwable, so reading it never hits an uninitialized lateinit.
            constructor(throwable: Throwable) : this() {
                this.throwable = throwable
            }
        }
    }
}
