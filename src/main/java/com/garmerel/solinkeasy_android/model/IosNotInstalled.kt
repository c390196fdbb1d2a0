/*
 * Serializable pairing of an AppNotInstalledAction with a page string.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
data class IosNotInstalled(
    val action: AppNotInstalledAction,
    val page: String
)
