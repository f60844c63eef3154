/*
 * Shows dropdown menu content in a box whose height is capped, with the items in a column that
 * scrolls vertically. Item spacing and the height cap come from the arguments, or from the theme
 * when they are null. A scrollbar driven by the same scroll state is drawn over the right edge
 * only when the content overflows.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.rallabex.millennium.theme.MillenniumTheme

// Lays out the scrollable menu column and its optional scrollbar.
@Composable
fun MillenniumDropdownMenuContent(
    modifier: Modifier = Modifier,
    maximumHeight: Dp? = null,
    contentSpacing: Dp? = null,
    showScrollbar: Boolean = true,
    theme: MillenniumDropdownMenuTheme = MillenniumTheme.dropdownMenuTheme,
    content: @Composable (ColumnScope.() -> Unit),
) {
    // Only the default state's properties are read here.
    val properties = theme.states.default

    val scrollState = rememberScrollState()

    // maxValue is the number of pixels the column can scroll, so it is zero when the content fits
    // within the cap.
    val shouldShowScrollbar = showScrollbar && scrollState.maxValue > 0

    // heightIn sets only a maximum, so shorter content keeps its own height.
    Box(
        modifier
            .fillMaxWidth()
            .heightIn(max = maximumHeight ?: properties.maximumHeight),
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState)
                .padding(end = if (shouldShowScrollbar) 8.dp else 0.dp),
            verticalArrangement = Arrangement.spacedBy(contentSpacing ?: properties.itemSpacing),
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }

        if (shouldShowScrollbar) {
            MillenniumScrollbar(
                scrollState,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxHeight(),
            )
        }
    }
}
