package org.rallabex.millennium.composables

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Holds collapsed state and per-group expansion state for the sidebar.
 *
 * @property collapsed Whether the rail is in its narrow state. Public so
 * callers can read and toggle it directly.
 * @property expandedGroups Internal map of `groupId -> expanded`. Groups
 * not present in the map fall back to `defaultGroupExpanded`.
 * @property defaultGroupExpanded When `true` (default), groups without an
 * explicit entry render expanded.
 */
@Stable
class MillenniumSidebarState(
    collapsed: Boolean = false,
    private val defaultGroupExpanded: Boolean = true,
) {
    /**
     * The constructor argument only seeds this snapshot state.
     */
    var collapsed: Boolean by mutableStateOf(collapsed)

    /**
     * Snapshot-backed map, so composables reading isGroupExpanded recompose when an entry changes.
     */
    private val expandedGroups = mutableStateMapOf<String, Boolean>()

    /**
     * Reads the expansion flag for [id], defaulting to
     * `defaultGroupExpanded` for unseen groups.
     */
    fun isGroupExpanded(id: String): Boolean = expandedGroups[id] ?: defaultGroupExpanded

    /** Sets the expansion flag for [id]. */
    fun setGroupExpanded(
        id: String,
        expanded: Boolean,
    ) {
        expandedGroups[id] = expanded
    }

    /** Toggles the expansion flag for [id]. */
    fun toggleGroup(id: String) {
        // Reads the effective flag, so an unseen group flips from the default: with
        // defaultGroupExpanded = true, the first toggle stores false.
        setGroupExpanded(id, !isGroupExpanded(id))
    }

    /** Expands every group in [ids]. */
    fun expandAll(ids: Collection<String>) {
        // Stores explicit entries that override the default from then on; an empty collection
        // changes nothing.
        ids.forEach { expandedGroups[it] = true }
    }

    /** Collapses every group in [ids]. */
    fun collapseAll(ids: Collection<String>) {
        ids.forEach { expandedGroups[it] = false }
    }
}
