package org.rallabex.millennium.composables

import androidx.compose.runtime.Stable

/**
 * A scope that provides the selected value and a callback to change it.
 *
 * @param value The currently selected value.
 * @param onValueChange Called with the newly selected value.
 */
@Stable
internal class DropdownRadioScope(
    val value: Any?,
    val onValueChange: (Any?) -> Unit,
)
