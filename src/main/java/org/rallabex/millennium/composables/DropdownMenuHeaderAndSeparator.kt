/*
 * Provides the top section of a dropdown panel and the rule between sections. The header is an
 * outer column that holds a padded content column with the optional separator below it. So
 * contentPadding insets only the content, and the separator runs the full width. The separator
 * widens the caller's modifier and draws a MillenniumSeparator.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import org.rallabex.millennium.theme.MillenniumTheme

// Menu header: stacks its content in a padded column and adds an optional divider below it.
// Padding and spacing fall back to the theme's section padding and item spacing when not given.
@Composable
fun MillenniumDropdownMenuHeader(
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
    contentPadding: PaddingValues? = null,
    contentSpacing: Dp? = null,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Only the default state is read, so the header looks the same in every state.
    val properties = theme.states.default

    // The gap between content and divider always uses the theme's item spacing; contentSpacing
    // only changes gaps inside the content.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(properties.itemSpacing)
    ) {
        // The padding is applied to this inner column only, so the separator below sits outside
        // contentPadding and spans the full outer width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding ?: properties.sectionPadding),
            verticalArrangement = Arrangement.spacedBy(contentSpacing ?: properties.itemSpacing)
        ) {
            // Runs in the inner column's ColumnScope, so the content's children are spaced by
            // contentSpacing, or by the theme's item spacing when that is null.
            content()
        }
        // Without the divider the outer column has one child, so its spacing adds nothing.
        if (showDivider) {
            // With the default theme, this separator sits 2dp below the padded content.
            MillenniumDropdownMenuSeparator(theme = theme)
        }
    }
}

/**
 * A full-width horizontal rule between menu sections. The menu theme has no separator tokens of
 * its own, so the rule takes the separator theme's look.
 */
@Composable
fun MillenniumDropdownMenuSeparator(
    modifier: Modifier = Modifier,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
) {
    // The caller's modifier is extended with fillMaxWidth before it is passed on.
    MillenniumSeparator(modifier = modifier.fillMaxWidth())
}
