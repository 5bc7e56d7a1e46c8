package jp.co.elrirel.brooklyn.domain.company

/**
 * A failed company fetch, carrying its failure.
 */
class FetchCompaniesException(failure: FetchCompaniesResult.Failure? = null) : Exception() {
    var failure: FetchCompaniesResult.Failure? = failure
        private set
}
