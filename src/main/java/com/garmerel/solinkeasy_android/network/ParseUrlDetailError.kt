package com.garmerel.solinkeasy_android.network

sealed interface ParseUrlDetailError : Error {
    /**
     * Entries are named "E" + the server's error code; the last entry is the catch-all.
     */
    enum class Network : ParseUrlDetailError {
        /**
         * A 409 and a non-JSON body both map to UNKNOWN, as the tests check.
         */
        E400, E404, UNKNOWN
    }
}
