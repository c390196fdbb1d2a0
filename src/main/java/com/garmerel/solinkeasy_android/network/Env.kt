/*
 * Server environment; HttpConfig maps PRODUCTION to the solinkeasy.host system property.
 */
package com.garmerel.solinkeasy_android.network

enum class Env {
    PRODUCTION
}
