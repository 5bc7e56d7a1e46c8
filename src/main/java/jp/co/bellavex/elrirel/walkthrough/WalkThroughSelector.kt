package jp.co.bellavex.elrirel.walkthrough

import app.terms.TermsStatus
import jp.co.bellavex.elrirel.model.walkthrough.WalkThroughItem

class WalkThroughSelector(type: TermsStatus) {

    private val pages: ArrayList<WalkThroughItem> by lazy {
        // The when is exhaustive over the two terms states; a new TermsStatus subtype must get a
        // branch here.
        val pages: ArrayList<WalkThroughItem> = when (type) {
            is TermsStatus.ServiceTerms -> ServiceTermsWalkThrough().getPages()
            is TermsStatus.Accepted -> PaymentWalkThrough().getPages()
        }
        pages
    }

    @JvmName("pageList") // the private lazy property already takes getPages() on the JVM
    fun getPages() = pages

}
