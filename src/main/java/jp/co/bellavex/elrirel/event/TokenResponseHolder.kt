package jp.co.bellavex.elrirel.event

import jp.co.bellavex.elrirel.helper.credit_card.CreditCardTokenResponse

/**
 * Card token response holder that keeps only the response part.
 *
 * @property response Credit card token response details.
 */
class TokenResponseHolder(
    val response: CreditCardTokenResponse.Response
)
