/*
 * Draws a themed top app bar: a full-width column holds a content row and a 1dp separator beneath
 * it. Each size, style and color is taken from the explicit argument when it is non-null,
 * otherwise from the theme's properties, and for colors and the background, finally from
 * MillenniumTheme.colors. Inside the row, the navigation slot, a spacer, a weighted title/subtitle
 * column and a trailing actions row sit in that order. defaultMillenniumTopAppBarTheme supplies
 * the text styles, padding and spacing that fill the second level of that fallback.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumPanelBrush

/**
 * Sets only text styles and sizes; no colors or background are passed here, so the color fallbacks
 * in MillenniumTopAppBar decide what those become unless the properties class gives them values.
 */
fun defaultMillenniumTopAppBarTheme(): MillenniumTopAppBarTheme {
    return MillenniumTopAppBarTheme(
        MillenniumTopAppBarThemeProperties(
            titleStyle =
                TextStyle(
                    fontSize = 18.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight.SemiBold
                ),
            subtitleStyle = TextStyle(fontSize = 12.sp, lineHeight = 16.sp),
            contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
            minimumHeight = 56.dp,
            navigationSpacing = 10.dp,
            actionSpacing = 4.dp,
        )
    )
}

@Composable
fun MillenniumTopAppBar(
    title: @Composable () -> Unit = {},
    modifier: Modifier = Modifier,
    subtitle: (@Composable () -> Unit)? = null,
    navigationIcon: @Composable () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    windowInsets: WindowInsets = WindowInsets(0, 0, 0, 0),
    titleStyle: TextStyle? = null,
    subtitleStyle: TextStyle? = null,
    titleForeground: Color? = null,
    subtitleForeground: Color? = null,
    navigationForeground: Color? = null,
    actionForeground: Color? = null,
    background: Brush? = null,
    contentPadding: PaddingValues? = null,
    minimumHeight: Dp? = null,
    navigationSpacing: Dp? = null,
    actionSpacing: Dp? = null,
    separatorColor: Color? = null,
    theme: MillenniumTopAppBarTheme = MillenniumTheme.topAppBarTheme,
) {
    // Arguments win over theme properties, which win over MillenniumTheme.colors; for example, a
    // null background with a null props.background ends at millenniumPanelBrush(colors).
    val props = theme.properties
    val colors = MillenniumTheme.colors
    val resolvedTitleStyle = titleStyle ?: props.titleStyle
    val resolvedSubtitleStyle = subtitleStyle ?: props.subtitleStyle
    val resolvedBackground = background ?: props.background ?: millenniumPanelBrush(colors)
    val resolvedContentPadding = contentPadding ?: props.contentPadding
    val resolvedMinimumHeight = minimumHeight ?: props.minimumHeight
    val resolvedNavigationSpacing = navigationSpacing ?: props.navigationSpacing
    val resolvedActionSpacing = actionSpacing ?: props.actionSpacing
    val resolvedTitleForeground = titleForeground ?: props.titleForeground ?: colors.text
    val resolvedSubtitleForeground = subtitleForeground ?: props.subtitleForeground ?: colors.muted
    val resolvedNavigationForeground =
        navigationForeground ?: props.navigationForeground ?: colors.text
    val resolvedActionForeground = actionForeground ?: props.actionForeground ?: colors.text
    val resolvedSeparatorColor = separatorColor ?: props.separatorColor ?: colors.border

    // The background is applied before windowInsetsPadding, so it also fills the inset area while
    // the content is pushed inward; with the default zero insets nothing shifts.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .background(resolvedBackground)
                .windowInsetsPadding(windowInsets)
    ) {
        // heightIn comes before padding, so the minimum includes the padding: 56dp with 8dp top
        // and bottom leaves at least 40dp for content, and the separator adds 1dp below.
        Row(
            modifier =
                Modifier.fillMaxWidth()
                    .heightIn(min = resolvedMinimumHeight)
                    .padding(resolvedContentPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The navigation slot gets the title text style but its own foreground color, so text
            // placed there matches the title's size and weight.
            MillenniumStyledContent(resolvedTitleStyle, resolvedNavigationForeground) {
                navigationIcon()
            }
            // Added even when navigationIcon draws nothing, so the title then starts one
            // navigationSpacing (10dp by default) in from the padding.
            Spacer(modifier = Modifier.width(resolvedNavigationSpacing))
            // weight(1f) gives this column all the width left after the navigation slot and
            // actions, which keeps the actions at the trailing edge.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(1.dp)) {
                MillenniumStyledContent(resolvedTitleStyle, resolvedTitleForeground) {
                    title()
                }
                // Only a null subtitle skips this slot; an empty lambda still takes the 1dp gap
                // from spacedBy.
                if (subtitle != null) {
                    MillenniumStyledContent(resolvedSubtitleStyle, resolvedSubtitleForeground) {
                        subtitle()
                    }
                }
            }
            // spacedBy puts actionSpacing only between action items, not before the first one or
            // after the last.
            Row(
                horizontalArrangement = Arrangement.spacedBy(resolvedActionSpacing),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MillenniumStyledContent(resolvedTitleStyle, resolvedActionForeground) { actions() }
            }
        }
        // Bottom separator line
        Box(
            modifier =
                Modifier.fillMaxWidth()
                    .height(1.dp)
                    .background(resolvedSeparatorColor)
        )
    }
}

/**
 * Uses only default arguments, so it shows the empty slots, background, minimum height and
 * separator drawn from the current theme.
 */
@Preview
@Composable
private fun MillenniumTopAppBarPreview() {
    MillenniumPreview {
        MillenniumTopAppBar()
    }
}
