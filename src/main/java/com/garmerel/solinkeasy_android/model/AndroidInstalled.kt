/*
 * Serializable record pairing an AppInstalledAction value with a page string.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
data class AndroidInstalled(
    val action: AppInstalledAction,
    val page: String
)
