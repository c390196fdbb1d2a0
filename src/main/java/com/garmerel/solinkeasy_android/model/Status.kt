/*
 * Serializable two-state status, encoded by constant name by default.
 */
package com.garmerel.solinkeasy_android.model

import kotlinx.serialization.Serializable

@Serializable
enum class Status {
    ACTIVE,
    INACTIVE
}
