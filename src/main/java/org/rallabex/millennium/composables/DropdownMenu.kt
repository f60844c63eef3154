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
 * Null means no provider is above the reader, so callers must handle its absence. As a static
 * local, providing a new value recomposes the whole subtree, not just readers.
 */
internal val LocalMillenniumDropdownMenuItemVisuals =
    staticCompositionLocalOf<MillenniumDropdownMenuItemVisuals?> { null }

/**
 * Null when read outside any provider, which tells a caller it is not inside a radio scope.
 */
internal val LocalDropdownRadioScope =
    staticCompositionLocalOf<DropdownRadioScope?> { null }

internal fun defaultMillenniumDropdownMenuTheme(): MillenniumDropdownMenuTheme {
    // Every state entry below is this object or a copy changing one field. Editing a value here
    // changes all states that don't override it.
    val base = MillenniumDropdownMenuThemeProperties(
        minWidth = 200.dp,
        contentPadding = PaddingValues(4.dp),
        shape = RoundedCornerShape(12.dp),
        containerBorderWidth = 1.dp,
        containerShadowElevation = 8.dp,
        itemHeight = 44.dp,
        itemPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        itemShape = RoundedCornerShape(8.dp),
        itemTextStyle = TextStyle(
            fontSize = 14.sp,
            lineHeight = 20.sp,
            fontWeight = FontWeight.Medium,
        ),
        itemLeadingSpacing = 8.dp,
        submenuOffsetX = 4.dp,
        animationDurationMillis = 120,
    )
    // One entry per control state; the last one thickens the container border.
    return MillenniumDropdownMenuTheme(
        MillenniumControlStateProperty(
            base,
            base.copy(
                itemOpacity = 0.97f,
            ),
            base,
            base.copy(
                itemOpacity = 0.9f,
            ),
            base.copy(
                itemOpacity = 0.45f,
            ),
            base,
            base.copy(
                containerBorderWidth = 2.dp,
            ),
        ),
    )
}
