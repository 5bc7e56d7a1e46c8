/*
 * Both counts are fixed in the constructor and only read back.
 */
package h.a.a.a.a.d

/**
 * Badge counts of the menu: a() for the order history, d() for the news; null shows no badge.
 */
class a(private val orderHistoryCount: Int?, private val newsCount: Int?) {

    fun a(): Int? = orderHistoryCount

    fun d(): Int? = newsCount
}
