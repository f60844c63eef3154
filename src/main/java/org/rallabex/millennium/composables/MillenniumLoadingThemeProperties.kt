/*
 * Groups the sizes, animation timing, segment layout and optional colors of a loading indicator
 * into one immutable value.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Only color and trackColor (null) and alpha (1f) have defaults, so every size, timing and segment
 * value must be passed.
 */
@Immutable
data class MillenniumLoadingThemeProperties(
    val size: Dp,
    val thickness: Dp,
    val linearHeight: Dp,
    val animationMillis: Int,
    val stripeWidth: Dp,
    val segmentCount: Int,
    val segmentSpacing: Dp,
    val color: Color? = null,
    val trackColor: Color? = null,
    val alpha: Float = 1f,
)
