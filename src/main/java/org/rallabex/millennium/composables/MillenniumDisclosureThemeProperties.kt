package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Theme properties for Millennium Disclosure component.
 */
@Immutable
public data class MillenniumDisclosureThemeProperties(
    public val background: Brush? = null,
    public val foreground: Color? = null,
    public val shape: Shape,
    public val borderColor: Color? = null,
    public val borderWidth: Dp,
    public val shadowElevation: Dp,
    public val innerGlowColor: Color? = null,
    public val titleStyle: TextStyle,
    public val contentStyle: TextStyle,
    public val minimumHeaderHeight: Dp,
    public val headerPadding: PaddingValues,
    public val contentPadding: PaddingValues,
    public val headerContentSpacing: Dp,
    public val contentSpacing: Dp,
    public val animationMillis: Int,
    public val alpha: Float = 1f,
)
