/*
 * Serializable enum of two actions, lacking AppNotInstalledAction's APP_STORE.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
enum class AppInstalledAction {
    APP_PAGE, TARGET_URL
}
