/*
 * Draws a horizontal or vertical divider. Its color, thickness, opacity and edge highlight come
 * from explicit arguments first, then from the separator theme resolved for the default control
 * state, then from global theme colors. defaultMillenniumSeparatorTheme builds the state table
 * that MillenniumSeparator reads. A modifier chain fades the line and paints the highlight over
 * it, and the unstyled separator draws the base line.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composeunstyled.Text
import com.composeunstyled.UnstyledHorizontalSeparator
import com.composeunstyled.UnstyledVerticalSeparator
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * Seven per-state variants share a 1dp, fully opaque base. The third variant thickens to 2dp, and
 * the fourth and fifth fade to 0.7 and 0.4 alpha.
 */
fun defaultMillenniumSeparatorTheme() = run {
    val defaultProperties =
        MillenniumSeparatorThemeProperties(
            thickness = 1.dp,
            alpha = 1f,
        )

    MillenniumSeparatorTheme(
        MillenniumControlStateProperty(
            defaultProperties,
            defaultProperties,
            defaultProperties.copy(
                thickness = 2.dp,
            ),
            defaultProperties.copy(alpha = 0.7f),
            defaultProperties.copy(alpha = 0.4f),
            defaultProperties,
            defaultProperties,
        ),
    )
}

@Composable
fun MillenniumSeparator(
    modifier: Modifier = Modifier,
    vertical: Boolean = false,
    color: Color? = null,
    thickness: Dp? = null,
    alpha: Float? = null,
    highlightColor: Color? = null,
    highlightWidth: Dp? = null,
    theme: MillenniumSeparatorTheme = MillenniumTheme.separatorTheme,
) {
    // Only the Default-state variant of the theme is read here.
    val resolvedTheme = theme.states.resolve(MillenniumControlState.Default)
    val color = color ?: resolvedTheme.color ?: MillenniumTheme.colors.border
    // Falls back to the palette highlight at 65% opacity when neither the argument nor the theme
    // supplies a color.
    val highlightColor =
        highlightColor
            ?: resolvedTheme.highlightColor ?: MillenniumTheme.colors.highlight.copy(alpha = 0.65f)
    // Unlike the colors, there is no palette fallback, so the theme value is used whenever the
    // argument is null.
    val highlightWidth = highlightWidth ?: resolvedTheme.highlightWidth
    // Opacity is applied before drawWithContent, so the alpha layer covers both the base line and
    // the highlight drawn inside it.
    val modifier =
        modifier.alpha(
            alpha ?: resolvedTheme.alpha,
        )
    val beveledModifier =
        modifier.drawWithContent(
            remember<ContentDrawScope.() -> Unit>(highlightWidth, vertical, highlightColor) {
                {
                    // The base line is drawn first, so the highlight paints on top of it.
                    drawContent()
                    // Highlight line along the far edge of the separator
                    if (highlightWidth > 0.dp) {
                        val widthPx = highlightWidth.toPx()
                        if (vertical) {
                            // The stroke is centered half its width inside the right edge so it
                            // stays within bounds. For a 4px-wide node and a 2px stroke, x is 3
                            // and the stroke spans 2 to 4.
                            val x = size.width - (widthPx / 2)
                            drawLine(
                                color = highlightColor,
                                start = Offset(x = x, y = 0f),
                                end = Offset(x = x, y = size.height),
                                strokeWidth = widthPx,
                            )
                        } else {
                            // Same placement along the bottom edge: the stroke is centered half
                            // its width above size.height, so it ends exactly at the bottom.
                            val y = size.height - (widthPx / 2)
                            drawLine(
                                color = highlightColor,
                                start = Offset(x = 0f, y = y),
                                end = Offset(x = size.width, y = y),
                                strokeWidth = widthPx,
                            )
                        }
                    }
                }
            },
        )

    // Thickness falls back to the theme value, and the beveled modifier carries both the alpha and
    // the highlight.
    if (vertical) {
        UnstyledVerticalSeparator(
            color = color,
            modifier = beveledModifier,
            thickness = thickness ?: resolvedTheme.thickness,
        )
    } else {
        UnstyledHorizontalSeparator(
            color = color,
            modifier = beveledModifier,
            thickness = thickness ?: resolvedTheme.thickness,
        )
    }
}

@Preview
@Composable
private fun MillenniumSeparatorPreview() {
    MillenniumPreview {
        Row(
            modifier = Modifier.padding(8.dp),
        ) {
            Column(
                modifier = Modifier.padding(8.dp),
            ) {
                Text("Horizontal Separator")
                MillenniumSeparator()
            }
            Column(
                modifier = Modifier.padding(8.dp),
            ) {
                Text("Vertical Separator")
                // A fixed 60dp row height gives the vertical separator a bounded height between
                // the two labels.
                Row(
                    modifier = Modifier.height(60.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text("a")
                    MillenniumSeparator(
                        vertical = true,
                    )
                    Text("b")
                }
            }
        }
    }
}
