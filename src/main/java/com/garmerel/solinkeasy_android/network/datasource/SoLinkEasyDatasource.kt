/*
 * Posts a link-parse request as JSON to the host chosen for the given Env and turns the response
 * into a Result. A successful status gives the body decoded as UrlDetail. Any other status, and
 * any exception while sending, ends in the single catch block, which picks a
 * ParseUrlDetailError.Network entry.
 */
package com.garmerel.solinkeasy_android.network.datasource

import com.garmerel.solinkeasy_android.extension.isSuccess
import com.garmerel.solinkeasy_android.extension.toJsonObject
import com.garmerel.solinkeasy_android.model.ParseUrlDetailRequest
import com.garmerel.solinkeasy_android.model.UrlDetail
import com.garmerel.solinkeasy_android.network.Env
import com.garmerel.solinkeasy_android.network.Error
import com.garmerel.solinkeasy_android.network.HttpConfig
import com.garmerel.solinkeasy_android.network.ParseUrlDetailError
import com.garmerel.solinkeasy_android.network.Result

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class SoLinkEasyDatasource(
    private val httpClient: HttpClient,
    env: Env
): ISoLinkEasyDatasource {

    private val hostHolder = HttpConfig.getHostHolder(env)

    override suspend fun getUrlDetails(
        requestBody: ParseUrlDetailRequest?
    ): Result<UrlDetail, Error> {
        // Set only for a non-success response, so the catch block can tell a server-reported error
        // from any other exception.
        var errorBody: JsonObject? = null

        return try {
            val response = httpClient.post("${hostHolder.getSoLinkEasyApp()}/api/app/links/parse") {
                setBody(requestBody)
                contentType(ContentType.Application.Json)
            }

            if (response.isSuccess()) {
                Result.Success(response.body<UrlDetail>())
            } else {
                errorBody = response.toJsonObject()
                // Only routes control into the catch block, where errorBody is read.
                throw  Exception()
            }
        } catch (e: Exception) {
            if (errorBody?.containsKey("code") == true) {
                // Map the server's error code to the matching "E<code>" entry
                Result.Error(
                    ParseUrlDetailError.Network.values().firstOrNull {
                        // For example, a body with code 404 selects an entry named E404; if no
                        // entry matches, the last entry is used.
                        it.name == "E" + errorBody?.get("code")?.jsonPrimitive?.content
                    } ?: ParseUrlDetailError.Network.values().last()
                )
            } else {
                e.printStackTrace()
                // Reached for exceptions thrown before an error body was read, and for error
                // bodies with no code key; both map to the last entry.
                Result.Error(ParseUrlDetailError.Network.values().last())
            }
        }
    }
}
