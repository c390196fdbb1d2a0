/*
 * Serializable enum of three actions, adding APP_STORE to AppInstalledAction's two.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
enum class AppNotInstalledAction {
    APP_PAGE, TARGET_URL, APP_STORE
}
