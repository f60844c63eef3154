/*
 * Builds a default card theme and a card composable that draws a styled column surface. The theme
 * is one base set of card properties plus per-state copies that change a single value each.
 * MillenniumCard resolves only the Default state of its theme. Each non-null argument then
 * overrides the resolved value, and colours that are still null fall back to
 * MillenniumTheme.colors.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.millenniumPanelBrush
import org.rallabex.millennium.theme.millenniumSurface

/**
 * Creates the default card theme.
 */
fun defaultMillenniumCardTheme(): MillenniumCardTheme {
    // Background and the colour fields are not set here; wherever they resolve to null,
    // MillenniumCard fills them from the theme colours.
    val base = MillenniumCardThemeProperties(
        shape = RoundedCornerShape(12.dp),
        maxWidth = 640.dp,
        contentPadding = PaddingValues(20.dp),
        contentSpacing = 16.dp,
        contentTextStyle = TextStyle(fontWeight = FontWeight.Normal),
        shadowElevation = 10.dp,
        borderWidth = 1.dp,
    )
    // Hovered, pressed and error only thicken the border to 2.dp, selected lowers the shadow to
    // 4.dp, and disabled only sets alpha to 0.55.
    return MillenniumCardTheme(
        MillenniumControlStateProperty(
            default = base,
            focused = base.copy(shadowElevation = 10.dp),
            hovered = base.copy(borderWidth = 2.dp),
            selected = base.copy(shadowElevation = 4.dp),
            disabled = base.copy(alpha = 0.55f),
            pressed = base.copy(borderWidth = 2.dp),
            error = base.copy(borderWidth = 2.dp),
        ),
    )
}

/**
 * Card surface that lays out [content] in a column.
 *
 * Parameters left as `null` fall back to the default state of [theme].
 */
@Composable
fun MillenniumCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues? = null,
    maxWidth: Dp? = null,
    shape: Shape? = null,
    background: Brush? = null,
    borderColor: Color? = null,
    borderWidth: Dp? = null,
    shadowElevation: Dp? = null,
    shadowColor: Color? = null,
    innerGlowColor: Color? = null,
    bottomRimColor: Color? = null,
    contentSpacing: Dp? = null,
    alpha: Float? = null,
    theme: MillenniumCardTheme = MillenniumTheme.cardTheme,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Colours are read only to fill values that both the arguments and the resolved theme leave
    // null.
    val colors = MillenniumTheme.colors
    // Resolution always uses the Default state, so other state variants never reach this card. For
    // example, with the default theme and no borderWidth argument the border is 1.dp, while
    // passing borderWidth = 3.dp gives 3.dp.
    val resolved = theme.states.resolve(MillenniumControlState.Default)
    // widthIn comes before padding, so the maximum width includes the padding. With the defaults,
    // a 640.dp cap and 20.dp padding on each side leave at most 600.dp for content.
    Column(
        modifier = modifier
            .widthIn(max = maxWidth ?: resolved.maxWidth)
            .millenniumSurface(
                background = background ?: resolved.background ?: millenniumPanelBrush(colors),
                shape = shape ?: resolved.shape,
                borderColor = borderColor ?: resolved.borderColor ?: colors.border,
                borderWidth = borderWidth ?: resolved.borderWidth,
                shadowElevation = shadowElevation ?: resolved.shadowElevation,
                shadowColor = shadowColor ?: resolved.shadowColor ?: Color.Black.copy(alpha = 0.14f),
                innerGlowColor = innerGlowColor ?: resolved.innerGlowColor ?: colors.highlight.copy(alpha = 0.55f),
                bottomRimColor = bottomRimColor ?: resolved.bottomRimColor ?: colors.highlight.copy(alpha = 0.5f),
            )
            .padding(contentPadding ?: resolved.contentPadding)
            .alpha(alpha ?: resolved.alpha),
        verticalArrangement = Arrangement.spacedBy(contentSpacing ?: resolved.contentSpacing),
    ) {
        // Text style and foreground have no argument override and come only from the resolved
        // theme, with colors.text used when foreground is null. Wrapping content in a lambda calls
        // it inside the Column, where its ColumnScope receiver is available.
        MillenniumStyledContent(
            textStyle = resolved.contentTextStyle,
            contentColor = resolved.foreground ?: colors.text,
            content = { content() },
        )
    }
}

/**
 * Renders the card with its default theme so it can be viewed in the IDE preview.
 */
@Preview
@Composable
private fun MillenniumCardPreview() {
    // MillenniumPreview supplies the theme that MillenniumTheme.cardTheme and
    // MillenniumTheme.colors are read from.
    MillenniumPreview {
        // Passes no arguments, so every value comes from the Default state or the colour
        // fallbacks.
        MillenniumCard {
            // A single child, so contentSpacing adds no gap.
            BasicText("Provider card")
        }
    }
}
