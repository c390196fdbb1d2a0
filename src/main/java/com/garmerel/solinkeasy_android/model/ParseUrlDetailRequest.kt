/*
 * Serializable request carrying a URL, an app-installed flag and a Device.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
data class ParseUrlDetailRequest(
    val url: String,
    val appInstalled: Boolean,
    val device: Device,
)
