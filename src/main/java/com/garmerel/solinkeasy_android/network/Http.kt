/*
 * One shared Ktor client on the OkHttp engine, with kotlinx.serialization JSON content negotiation
 * for request and response bodies.
 */
package com.garmerel.solinkeasy_android.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

object Http {
    val httpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) { json() }
    }
}
