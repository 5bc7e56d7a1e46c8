package jp.co.elrirel.brooklyn.repository.db

/**
 * Declares no queries.
 */
interface OrderDao
