package com.garmerel.solinkeasy_android.deferred

/**
 * Keys kept in the SDK's preferences DataStore; value is the stored key name.
 */
enum class DataStoreKey(val value: String) {
    /**
     * Changing this string makes existing installs read the flag as unset.
     */
    IS_ALREADY_CHECKED_DEFERRED_LINK("is_already_checked_deferred_link")
}
