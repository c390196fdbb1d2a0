/*
 * Adds Ktor response helpers: an inclusive 200–299 status check, and parsing the full body text as
 * a JSON object.
 */
package com.garmerel.solinkeasy_android.extension

import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

fun HttpResponse.isSuccess(): Boolean =
    this.status.value in 200..299

suspend fun HttpResponse.toJsonObject() : JsonObject {
    return Json.decodeFromString<JsonObject>(body<String>())
}
