// Stand-in for the SoLinkEasy server: a JDK HttpServer on 127.0.0.1 answering
// POST /api/app/links/parse from stubs/links.json (known url: 200 and its UrlDetail; unknown: 404;
// unreadable body: 400). start() points the solinkeasy.host setting at it.
package com.renlavo.ehs.tm

import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object SoLinkEasyServer {
    private val links = Json.parseToJsonElement(File("stubs/links.json").readText()).jsonArray
        .associateBy { it.jsonObject.getValue("url").jsonPrimitive.content }

    private val host: String by lazy {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/api/app/links/parse") { exchange ->
            val request = runCatching {
                Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
            }.getOrNull()
            val url = runCatching { request?.getValue("url")?.jsonPrimitive?.content }.getOrNull()
            println("SoLinkEasyServer ${exchange.requestMethod} ${exchange.requestURI} url=$url " +
                "appInstalled=${request?.get("appInstalled")} device=${request?.get("device")}")
            val (code, body) = when {
                exchange.requestMethod != "POST" || url == null -> 400 to """{"code":400}"""
                url in links -> 200 to links.getValue(url).toString()
                else -> 404 to """{"code":404}"""
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        "http://127.0.0.1:${server.address.port}"
    }

    fun start() {
        System.setProperty("solinkeasy.host", host)
    }
}
