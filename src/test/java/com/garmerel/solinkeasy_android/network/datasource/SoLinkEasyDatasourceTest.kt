/*
 * Checks how SoLinkEasyDatasource turns failures into ParseUrlDetailError.Network entries. Ktor
 * mock engines answer with a fixed status and body, and the shared Http client is used for a
 * connection that cannot be made.
 */
package com.garmerel.solinkeasy_android.network.datasource

import com.garmerel.solinkeasy_android.model.Device
import com.garmerel.solinkeasy_android.model.ParseUrlDetailRequest
import com.garmerel.solinkeasy_android.network.Env
import com.garmerel.solinkeasy_android.network.Http
import com.garmerel.solinkeasy_android.network.ParseUrlDetailError
import com.garmerel.solinkeasy_android.network.Result
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpStatusCode
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SoLinkEasyDatasourceTest {
    private val request = ParseUrlDetailRequest("https://go.example.com/x", false, Device.ANDROID)

    private fun errorFor(client: HttpClient) = runBlocking {
        // HttpConfig's HostHolder throws when this property is unset, so it is set before every
        // call. Port 1 on the loopback address makes the real client fail to connect.
        System.setProperty("solinkeasy.host", "http://127.0.0.1:1")
        (SoLinkEasyDatasource(client, Env.PRODUCTION).getUrlDetails(request) as Result.Error).error
    }

    /**
     * Each mock client installs the same JSON negotiation as Http.httpClient, so only the engine
     * differs.
     */
    private fun answering(status: HttpStatusCode, body: String) =
        HttpClient(MockEngine { respond(body, status) }) { install(ContentNegotiation) { json() } }

    @Test
    fun serverCodeMapsToItsEntryAndEverythingElseToTheLastEntry() {
        assertEquals(ParseUrlDetailError.Network.E404, errorFor(answering(HttpStatusCode.NotFound, """{"code":404}""")))
        // A body with code 404 maps to E404. Code 409 has no entry, so it falls to UNKNOWN, as do
        // a non-JSON body and a connection error.
        assertEquals(ParseUrlDetailError.Network.UNKNOWN, errorFor(answering(HttpStatusCode.Conflict, """{"code":409}""")))
        assertEquals(ParseUrlDetailError.Network.UNKNOWN, errorFor(answering(HttpStatusCode.BadGateway, "<html>")))
        // Nothing listens on port 1 of this machine.
        assertEquals(ParseUrlDetailError.Network.UNKNOWN, errorFor(Http.httpClient))
    }
}
