/*
 * Lists the three deployment environments, each giving a short lowercase code string through the
 * abstract code property.
 */
package jp.co.bellavex.elrirel

enum class Environment {
    PRODUCTION {
        override val code: String
            get() = "pro"
    },
    STAGING {
        override val code: String
            get() = "stg"
    },
    DEVELOPMENT {
        override val code: String
            get() = "dev"
    };

    abstract val code: String
}
