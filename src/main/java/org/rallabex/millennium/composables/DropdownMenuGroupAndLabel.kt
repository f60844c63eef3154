/*
 * Groups menu items and draws group labels. The group is a full-width, start-aligned column whose
 * gaps fall back to the default state's item spacing. The label boxes its content with padding,
 * then sets text style and colour through MillenniumStyledContent. Every null argument falls back
 * to the default state's group label values or the global muted colour.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * With the default theme and no contentSpacing, items in the group are 2dp apart. An explicit 0.dp
 * removes the gaps, because only null falls back to the theme.
 */
@Composable
fun MillenniumDropdownMenuGroup(
    modifier: Modifier = Modifier,
    contentSpacing: Dp? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The caller's modifier is always extended with fillMaxWidth.
    Column(
        modifier = modifier.fillMaxWidth(),
        // Falls back to the theme's item spacing only when no explicit spacing is given
        verticalArrangement = Arrangement.spacedBy(
            contentSpacing ?: theme.states.default.itemSpacing
        ),
        horizontalAlignment = Alignment.Start,
        content = content
    )
}

/**
 * Slot-based label. The string overload elsewhere calls this one and passes plain Text as content.
 */
@Composable
fun MillenniumDropdownMenuLabel(
    modifier: Modifier = Modifier,
    textStyle: TextStyle? = null,
    foreground: Color? = null,
    contentPadding: PaddingValues? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
    content: @Composable () -> Unit,
) {
    // Only the default state is read, so labels ignore interaction states.
    val properties = theme.states.default

    // This local shadows the parameter of the same name, so below this line contentPadding is
    // never null.
    val contentPadding = contentPadding ?: properties.groupLabelPadding

    // Padding comes after fillMaxWidth, so it insets the content inside the full-width box rather
    // than narrowing the box.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(contentPadding)
    ) {
        // Shadows the textStyle parameter in the same way. A null argument falls back to the
        // theme's group label style.
        val textStyle = textStyle ?: properties.groupLabelStyle

        // The fallback color comes from the global MillenniumTheme colors, not from the theme
        // parameter, so a custom dropdown theme leaves it unchanged.
        val foreground = foreground ?: MillenniumTheme.colors.muted

        // The content composes with the resolved style and colour applied, so unstyled Text inside
        // picks them up.
        MillenniumStyledContent(textStyle, foreground, content)
    }
}
