/*
 * Holds, as one immutable value, the panel, menu, divider and row styling, the animation timings
 * and the mode flags for an autocomplete menu.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

@Immutable
public data class MillenniumAutocompleteThemeProperties(
    public val panelBackground: Brush? = null,
    public val panelShape: Shape,
    public val panelBorderColor: Color? = null,
    public val panelBorderWidth: Dp,
    public val panelShadowElevation: Dp,
    public val panelGlowColor: Color? = null,
    public val minimumMenuWidth: Dp,
    public val menuMaxHeight: Dp,
    public val menuPadding: PaddingValues,
    public val menuSectionPadding: PaddingValues,
    public val dividerColor: Color? = null,
    public val itemBackground: Brush? = null,
    public val highlightedItemBackground: Brush? = null,
    public val itemForeground: Color? = null,
    public val highlightedItemForeground: Color? = null,
    public val itemShape: Shape,
    public val itemPadding: PaddingValues,
    public val itemMinimumHeight: Dp,
    public val itemSpacing: Dp,
    public val itemTextStyle: TextStyle,
    public val animationMillis: Int,
    public val openAnimationMillis: Int = 170,
    public val closeAnimationMillis: Int = 130,
    public val itemStateAnimationMillis: Int = 120,
    public val alpha: Float = 1f,
    /** When false, the menu opens and closes with no transition, border or shadow. */
    public val enabled: Boolean = true,
    /** When true, the menu only fades and its rows draw no glow or shimmer. */
    public val performanceMode: Boolean = false,
)
