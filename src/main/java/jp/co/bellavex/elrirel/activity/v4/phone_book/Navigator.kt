/*
 * The two requests the phone book screen must serve: dialing a company and reporting errors.
 */
package jp.co.bellavex.elrirel.activity.v4.phone_book

import jp.co.elrirel.brooklyn.repository.graphql.fragment.PhoneBookCompany

/**
 * What CallableCompaniesViewModel asks of its screen.
 */
interface Navigator {
    fun selectCompany(company: PhoneBookCompany)

    fun showError(throwable: Throwable)
}
