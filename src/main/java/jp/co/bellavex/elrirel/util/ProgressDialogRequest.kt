package jp.co.bellavex.elrirel.util

import c.d.a.d_2

class ProgressDialogRequest {
    /**
     * Each property holds its own d_2 instance, created with this request.
     */
    val dismissEvents = d_2<Unit>()
    val retryEvents = d_2<Unit>()
}
