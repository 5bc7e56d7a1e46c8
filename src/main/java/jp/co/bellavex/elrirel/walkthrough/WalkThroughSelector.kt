package jp.co.bellavex.elrirel.walkthrough

import app.terms.ServiceTerms

class WalkThroughSelector(type: ServiceTerms) {

    private val pages: ArrayList<WalkThroughItem> by lazy {
        // The when is exhaustive over the two terms states; a new ServiceTerms subtype must get a
        // branch here.
        val pages: ArrayList<WalkThroughItem> = when (type) {
            is ServiceTerms.Version -> ServiceTermsWalkThrough().getPages()
            is ServiceTerms.Accepted -> PaymentWalkThrough().getPages()
        }
        pages
    }

    fun getPages() = pages

}
