/*
 * Adds checkbox items to the dropdown by wrapping MillenniumDropdownMenuItem. While checked, the
 * leading slot shows an indicator, and a click reports the inverted value. The item holds no
 * checked state itself. The caller must store the value sent to onCheckedChange and pass it back
 * as checked, or the indicator never changes. The string overload turns its text arguments into
 * Text slots and forwards them to the slot overload.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.Dp
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * A click calls onCheckedChange(!checked): with checked = false the callback receives true. The
 * semantics modifier marks the node as a checkbox whose toggle state follows checked. The default
 * indicator is a check-mark glyph in plain Text.
 */
@Composable
fun MillenniumDropdownMenuCheckboxItem(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    closeOnClick: Boolean = true,
    indicator: @Composable () -> Unit = {
        Text(
            text = "✓",
        )
    },
    description: (@Composable () -> Unit)? = null,
    shortcut: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
    label: @Composable () -> Unit,
) {
    // selected is not passed and stays false, so the container never enters the Selected state for
    // this item. The leading slot always keeps the default state's iconSize, so the label does not
    // move when the indicator appears or disappears.
    MillenniumDropdownMenuItem(
        onClick = { onCheckedChange(!checked) },
        modifier = modifier.semantics { role = Role.Checkbox; toggleableState = ToggleableState(checked) },
        enabled = enabled,
        closeOnClick = closeOnClick,
        leading = {
            DropdownIndicatorSlot(checked, theme.states.default.iconSize, indicator)
        },
        description = description,
        shortcut = shortcut,
        trailing = trailing,
        theme = theme,
        label = label,
    )
}

/**
 * Convenience overload taking strings. A null description or shortcut stays null, so that slot is
 * left out. The indicator and trailing slot are not exposed here and keep the slot overload's
 * defaults.
 */
@Composable
fun MillenniumDropdownMenuCheckboxItem(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    closeOnClick: Boolean = true,
    description: String? = null,
    shortcut: String? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
) {
    // Each `?.let { { Text(it) } }` turns a non-null string into a composable lambda and leaves
    // null as null.
    MillenniumDropdownMenuCheckboxItem(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        closeOnClick = closeOnClick,
        description = description?.let { { Text(it) } },
        shortcut = shortcut?.let { { Text(it) } },
        theme = theme,
    ) {
        // Passed as the trailing label lambda and shown with no style arguments of its own.
        Text(label)
    }
}
