package jp.co.elrirel.brooklyn.domain.company

/**
 * failure stays null unless set from inside this class.
 */
class FetchCompaniesException : Exception() {
    var failure: FetchCompaniesResult.Failure? = null
        private set
}
