package jp.co.bellavex.elrirel.fragment.dialog.account.recovery

import java.io.Serializable

/**
 * What the recovery error dialog shows: its title, its message and the label of the account
 * recovery button.
 */
data class RecoveryErrorArgs(
        val title: String,
        val content: String,
        val accountRecovery: String
) : Serializable
