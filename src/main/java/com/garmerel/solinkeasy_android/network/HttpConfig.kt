package com.garmerel.solinkeasy_android.network

object HttpConfig {
    /**
     * Base URLs of one environment, read from the system property named hostProperty on each call.
     */
    class HostHolder(private val hostProperty: String) {
        /**
         * Throws IllegalStateException when the property is unset, and only at call time, not at
         * construction.
         */
        fun getSoLinkEasyApp(): String =
            checkNotNull(System.getProperty(hostProperty)) { "$hostProperty is not set" }
    }

    fun getHostHolder(env: Env): HostHolder = when (env) {
        Env.PRODUCTION -> HostHolder("solinkeasy.host")
    }
}
