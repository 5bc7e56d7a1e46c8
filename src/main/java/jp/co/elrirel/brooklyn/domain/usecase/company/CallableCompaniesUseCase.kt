/*
 * Joins the ids with commas into one query parameter and asks the server in a single GET. For
 * example, ids 3 and 7 are sent as company_ids=3,7, and an empty list sends an empty parameter.
 */
package jp.co.elrirel.brooklyn.domain.usecase.company

import io.reactivex.Single
import jp.co.elrirel.brooklyn.repository.graphql.fragment.PhoneBookCompany
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The companies of the phone book that take orders by phone, asked of the server by their ids.
 */
class CallableCompaniesUseCase(private val api: CallableCompaniesApi) {

    fun callableCompanies(companyIds: List<String>): Single<List<PhoneBookCompany>> =
        api.fetchCallableCompanies(companyIds.joinToString(","))

    interface CallableCompaniesApi {
        @GET("/v3/companies/phone_book")
        fun fetchCallableCompanies(@Query("company_ids") companyIds: String): Single<List<PhoneBookCompany>>
    }
}
