package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

/**
 * The server's parsed view of a link: its state and what each platform does with it.
 */
@Serializable
data class UrlDetail(
    val url: String,
    val status: Status,
    val behavior: Behavior
)
