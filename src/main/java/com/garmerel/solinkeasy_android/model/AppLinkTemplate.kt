/*
 * Like AppLinkObject, but the scheme is required and there is no link field.
 */
package com.garmerel.solinkeasy_android.model

data class AppLinkTemplate(
    val scheme: String,
    val host: String,
    val path: String,
    val params: List<AppLinkParam>
)
