/*
 * Groups the fixed style values for a pull-to-refresh indicator in one value: how far it pulls and
 * how stiffly, how it is filled, bordered, shadowed and lit, and where it sits.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * Marking the class immutable lets Compose skip recomposition when it gets an equal instance. Only
 * the brush and the two optional colors have defaults (null), so every other field must be passed.
 */
@Immutable
data class MillenniumPullToRefreshThemeProperties(
    /** Distance in dp to trigger a refresh */
    val threshold: Dp,
    /** Maximum distance in dp the user can pull down */
    val maxPull: Dp,
    /** Elastic resistance factor */
    val pullResistance: Float,

    // Indicator Styling
    val indicatorShape: Shape,
    val indicatorBackground: Brush? = null,
    val indicatorBorderColor: Color? = null,
    val indicatorBorderWidth: Dp,
    val indicatorShadowElevation: Dp,
    /** Inner glow color of the indicator */
    val indicatorInnerGlowColor: Color? = null,

    // Positioning
    val indicatorPadding: PaddingValues,
    val indicatorWidth: Dp,
    val indicatorTopPadding: Dp,
)
