/*
 * Provides the public menu item API and the composition local that links an item to its children.
 * MillenniumDropdownMenuItem passes its style overrides to MillenniumDropdownMenuItemContainer.
 * The container resolves the interaction state and provides the resulting visuals through
 * LocalMillenniumDropdownMenuItemVisuals. It then calls back with those visuals so
 * MillenniumDropdownMenuItemContent can lay out the slots. Icons created with
 * MillenniumDropdownMenuItemIcon read that local to match the item's animated icon tint, and get
 * no tint from it outside an item. The local is static, so each new visuals value recomposes
 * everything under the provider.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import org.rallabex.millennium.theme.MillenniumTheme

// Visuals of the enclosing dropdown menu item, or null outside of one.
val LocalMillenniumDropdownMenuItemVisuals = staticCompositionLocalOf<MillenniumDropdownMenuItemVisuals?> { null }

/**
 * Icon for use inside a dropdown menu item.
 *
 * Without an explicit [tint] the icon takes the icon tint of the enclosing
 * item, if any. Without an explicit [size] it uses the icon size of the
 * default state of [theme].
 */
@Composable
fun MillenniumDropdownMenuItemIcon(
    imageVector: ImageVector,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    tint: Color? = null,
    size: Dp? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
) {
    // Falls back to the enclosing item's icon tint and stays null outside an item.
    MillenniumIcon(
        imageVector = imageVector,
        contentDescription = contentDescription,
        modifier = modifier,
        tint = tint ?: LocalMillenniumDropdownMenuItemVisuals.current?.iconTint,
        size = size ?: theme.states.default.iconSize,
    )
}

// Dropdown menu item with a label and optional leading, description, shortcut and trailing slots.
@Composable
fun MillenniumDropdownMenuItem(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    destructive: Boolean = false,
    closeOnClick: Boolean = true,
    leading: (@Composable () -> Unit)? = null,
    description: (@Composable () -> Unit)? = null,
    shortcut: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
    selectedIndicator: (@Composable () -> Unit)? = {
        MillenniumDropdownMenuItemIcon(imageVector = MillenniumIcons.Check, contentDescription = null)
    },
    background: Brush? = null,
    foreground: Color? = null,
    shape: Shape? = null,
    textStyle: TextStyle? = null,
    minimumHeight: Dp? = null,
    contentPadding: PaddingValues? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    innerGlowColor: Color? = null,
    stateAnimationMillis: Int? = null,
    alpha: Float? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
    label: @Composable () -> Unit,
) {
    // Spacing always comes from the default state, so it stays fixed while the per-state visuals
    // passed to the content lambda change.
    val defaultProperties = theme.states.default

    // The arguments to MillenniumDropdownMenuItemContent are passed by position, so they must
    // follow its parameter order. textStyle, the slots and selectedIndicator go only to the
    // content, while every other override goes to the container. The default selectedIndicator is
    // a check icon with no content description. Passing null removes it.
    MillenniumDropdownMenuItemContainer(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        selected = selected,
        destructive = destructive,
        closeOnClick = closeOnClick,
        background = background,
        foreground = foreground,
        shape = shape,
        minimumHeight = minimumHeight,
        contentPadding = contentPadding,
        borderColor = borderColor,
        borderWidth = borderWidth,
        innerGlowColor = innerGlowColor,
        stateAnimationMillis = stateAnimationMillis,
        alpha = alpha,
        theme = theme,
    ) { visuals ->
        MillenniumDropdownMenuItemContent(
            leading, defaultProperties, shortcut, trailing, selected, selectedIndicator, textStyle, label, description, visuals,
        )
    }
}
