/*
 * Serializable record pairing an AppNotInstalledAction value, which can be APP_STORE, with a page
 * string.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
data class AndroidNotInstalled(
    val action: AppNotInstalledAction,
    val page: String
)
