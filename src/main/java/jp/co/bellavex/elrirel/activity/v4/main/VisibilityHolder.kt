/*
 * Holds a Boolean visibility consumer and exposes no members.
 */
package jp.co.bellavex.elrirel.activity.v4.main

import io.reactivex.functions.Consumer

class VisibilityHolder(
    private val visibility: Consumer<in Boolean>
)
