/*
 * Serializable pairing of an AppInstalledAction with a page string.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
data class IosInstalled(
    val action: AppInstalledAction,
    val page: String
)
