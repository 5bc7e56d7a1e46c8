package app.shared.core.common.domain.mapping.service

import app.shared.core.common.analytics.legacy.model.ServiceKind
import app.terms.TermsStatus

/**
 * The document a walkthrough of the given terms state shows, as the legacy tracker names it;
 * null when the tracker has no kind for it (the payment walkthrough after acceptance).
 */
fun toDocumentKind(type: TermsStatus): ServiceKind? = when (type) {
    is TermsStatus.ServiceTerms -> ServiceKind.SERVICE_TERMS
    is TermsStatus.Accepted -> null
}
