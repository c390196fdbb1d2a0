/*
 * Groups link parts and params; unlike AppLinkTemplate, scheme may be null.
 */
package com.garmerel.solinkeasy_android.model

data class AppLinkObject(
    val scheme: String?,
    val link: String,
    val host: String,
    val path: String,
    val params: List<AppLinkParam>
)
