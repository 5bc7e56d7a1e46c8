/*
 * Fixed set of route values; SelectCompanyParameter carries one as its router.
 */
package jp.co.elrirel.brooklyn.domain.company

enum class CompanyRouter {
    ORDER_DETAIL,
    ORDER_PARAMETERS_SUGGESTION,
    ORDER_PROCESSING_ERROR,
    PRIORITY_IMMEDIATE
}
