/*
 * Maps a nullable payment scene to the tracker's service kind; a null result means no event is
 * sent.
 */
package app.shared.core.common.domain.mapping.service

import app.shared.core.common.analytics.legacy.model.ServiceKind
import payment.display.UseScene

/**
 * The service a payment scene belongs to, as the legacy tracker names it; null (no event) for no
 * scene and for the Alexa link, which the tracker has no kind for.
 */
fun UseScene?.toServiceKind(): ServiceKind? = when (this) {
    UseScene.COMPANY_ORDER -> ServiceKind.ORDER
    UseScene.AIRPORT_FIXED_AMOUNT -> ServiceKind.AIRPORT_FIXED_AMOUNT
    UseScene.NET_PAY_EDITOR -> ServiceKind.NET_PAY
    UseScene.ELRIREL_WALLET -> ServiceKind.WALLET
    // The when lists every UseScene plus null without an else, so a new scene must be mapped
    // before this compiles.
    UseScene.LINK_SERVICE, null -> null
}
