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

/**
 * Null by default, so code outside an item container sees no visuals.
 */
internal val LocalMillenniumDropdownMenuItemVisuals = staticCompositionLocalOf<MillenniumDropdownMenuItemVisuals?> { null }

@Composable
internal fun MillenniumDropdownMenuItemContainer(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    destructive: Boolean = false,
    closeOnClick: Boolean = true,
    background: Brush? = null,
    foreground: Color? = null,
    shape: Shape? = null,
    minimumHeight: Dp? = null,
    contentPadding: PaddingValues? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    innerGlowColor: Color? = null,
    stateAnimationMillis: Int? = null,
    alpha: Float? = null,
    theme: MillenniumDropdownMenuTheme = LocalMillenniumDropdownMenuTheme.current,
    content: @Composable RowScope.(MillenniumDropdownMenuItemVisuals) -> Unit,
) {
    // Only the default state is read here, so visuals and sizes never change with hover or press
    // inside this container.
    val properties = theme.states.default
    val visuals = rememberDropdownMenuItemVisuals(
        properties = properties,
        foreground = foreground,
        destructive = destructive,
        enabled = enabled,
    )
    DropdownMenuItemSurface(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        selected = selected,
        closeOnClick = closeOnClick,
        background = background,
        shape = shape,
        borderColor = borderColor,
        borderWidth = borderWidth,
        innerGlowColor = innerGlowColor,
        stateAnimationMillis = stateAnimationMillis,
        alpha = alpha,
        properties = properties,
    ) {
        // Each null override falls back to the theme default, so height and padding always have a
        // value.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = minimumHeight ?: properties.itemMinimumHeight)
                .padding(contentPadding ?: properties.itemPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Item content reads its colors and sizes from the provided visuals.
            CompositionLocalProvider(
                LocalMillenniumDropdownMenuItemVisuals provides visuals,
            ) {
                content(visuals)
            }
        }
    }
}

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
    theme: MillenniumDropdownMenuTheme = LocalMillenniumDropdownMenuTheme.current,
    label: @Composable () -> Unit,
) {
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
    theme: MillenniumDropdownMenuTheme = LocalMillenniumDropdownMenuTheme.current,
) {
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
        Text(label)
    }
}

@Composable
fun MillenniumDropdownMenuRadioGroup(
    value: Any?,
    onValueChange: (Any?) -> Unit,
    modifier: Modifier = Modifier,
    theme: MillenniumDropdownMenuTheme = LocalMillenniumDropdownMenuTheme.current,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Radio items read this to work out selection and to report clicks, so they must sit inside
    // this content to take part in the group.
    CompositionLocalProvider(
        LocalMillenniumDropdownMenuRadioGroupState provides MillenniumDropdownMenuRadioGroupState(value, onValueChange),
    ) {
        MillenniumDropdownMenuGroup(
            modifier = modifier,
            theme = theme,
            content = content,
        )
    }
}

@Composable
fun MillenniumDropdownMenuRadioItem(
    value: Any?,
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
    theme: MillenniumDropdownMenuTheme = LocalMillenniumDropdownMenuTheme.current,
    label: @Composable () -> Unit,
) {
    val group = LocalMillenniumDropdownMenuRadioGroupState.current
    // Equality uses equals(). Outside a radio group, group is null, so only an item whose value is
    // null counts as selected, and clicking it calls nothing.
    val isSelected = group?.value == value
    MillenniumDropdownMenuItem(
        onClick = { group?.onValueChange?.invoke(value) },
        modifier = modifier.semantics { role = Role.RadioButton; selected = isSelected },
        enabled = enabled,
        closeOnClick = closeOnClick,
        leading = {
            DropdownIndicatorSlot(isSelected, theme.states.default.iconSize, indicator)
        },
        description = description,
        shortcut = shortcut,
        trailing = trailing,
        theme = theme,
        label = label,
    )
}
