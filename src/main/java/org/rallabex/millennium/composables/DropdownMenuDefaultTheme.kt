/*
 * Builds the dropdown menu's built-in theme and declares the composition local that marks a radio
 * scope. A new theme object is created on every call to defaultMillenniumDropdownMenuTheme, and
 * nothing here caches it.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.rallabex.millennium.theme.MillenniumControlStateProperty

/**
 * Null when read outside any provider, which tells a caller it is not inside a radio scope.
 */
internal val LocalDropdownRadioScope =
    staticCompositionLocalOf<DropdownRadioScope?> { null }

/**
 * The seven properties objects are passed by position to MillenniumControlStateProperty, so that
 * class fixes which state each one belongs to. Swapping two arguments swaps their alphas (0.97,
 * 0.9, 0.45) between states. Properties not named in base, such as iconSize, sectionPadding, the
 * group label values and the item colours, keep MillenniumDropdownMenuThemeProperties' own
 * defaults. The item colours then fall through to the container's built-in fallbacks.
 */
internal fun defaultMillenniumDropdownMenuTheme(): MillenniumDropdownMenuTheme {
    // Every state entry below is this object or a copy changing one field. Editing a value here
    // changes all states that don't override it.
    val base = MillenniumDropdownMenuThemeProperties(
        minimumWidth = 200.dp,
        panelPadding = PaddingValues(4.dp),
        panelShape = RoundedCornerShape(12.dp),
        panelBorderWidth = 1.dp,
        panelShadowElevation = 8.dp,
        itemMinimumHeight = 44.dp,
        itemPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        itemShape = RoundedCornerShape(8.dp),
        itemSpacing = 2.dp,
        itemTextStyle = TextStyle(
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight.Medium,
        ),
        iconLabelSpacing = 8.dp,
        sideOffset = 4.dp,
        stateAnimationMillis = 120,
    )
    // One entry per control state; the last one thickens the container border.
    return MillenniumDropdownMenuTheme(
        MillenniumControlStateProperty(
            base,
            base.copy(
                alpha = 0.97f,
            ),
            base,
            base.copy(
                alpha = 0.9f,
            ),
            base.copy(
                alpha = 0.45f,
            ),
            base,
            base.copy(
                panelBorderWidth = 2.dp,
            ),
        ),
    )
}
