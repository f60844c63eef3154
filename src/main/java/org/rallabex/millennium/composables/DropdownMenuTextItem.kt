package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * Dropdown menu action item with Millennium state and content slots.
 *
 * @param label Primary action label.
 * @param onClick Action callback.
 * @param modifier Modifier for the item.
 * @param enabled Whether this item can be activated.
 * @param selected Whether to render the filled selected treatment.
 * @param destructive Whether the item represents a destructive action.
 * @param closeOnClick Whether selecting the item should close the menu.
 * @param icon Leading icon vector.
 * @param description Optional description text.
 * @param shortcut Optional trailing shortcut text.
 * @param trailing Optional trailing composable.
 * @param background Brush for this item's background.
 * @param foreground Text and icon color for this item.
 * @param shape Pill shape for the item.
 * @param textStyle Primary text style.
 * @param minimumHeight Minimum item height.
 * @param contentPadding Item padding.
 * @param borderColor Pill border color.
 * @param borderWidth Pill border width.
 * @param innerGlowColor Pill inner glow color.
 * @param stateAnimationMillis State animation duration.
 * @param alpha Item alpha.
 * @param theme Menu theme.
 */
@Composable
fun MillenniumDropdownMenuItem(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = false,
    destructive: Boolean = false,
    closeOnClick: Boolean = true,
    icon: ImageVector? = null,
    description: String? = null,
    shortcut: String? = null,
    trailing: (@Composable () -> Unit)? = null,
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
) {
    // Delegates to the slot-based overload. Each optional string is wrapped in a composable lambda
    // only when it is non-null, so a null description, shortcut or icon is passed on as a null
    // slot rather than as an empty element. The icon lambda also receives the same theme given
    // here, so its styling follows any theme override at this call site. The nullable styling
    // values are forwarded unchanged, null included.
    MillenniumDropdownMenuItem(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        selected = selected,
        closeOnClick = closeOnClick,
        destructive = destructive,
        leading = icon?.let { { itemIcon(it, theme) } },
        description = description?.let { { itemDescription(it) } },
        shortcut = shortcut?.let { { itemShortcut(it) } },
        trailing = trailing,
        background = background,
        foreground = foreground,
        shape = shape,
        textStyle = textStyle,
        minimumHeight = minimumHeight,
        contentPadding = contentPadding,
        borderColor = borderColor,
        borderWidth = borderWidth,
        innerGlowColor = innerGlowColor,
        stateAnimationMillis = stateAnimationMillis,
        alpha = alpha,
        theme = theme,
    ) {
        // The label becomes the primary content slot, so this is the only text that is always
        // rendered, whichever optional slots are set.
        itemContent(label)
    }
}
