/*
 * Holds how an icon is drawn: tint, size, alpha and tint animation duration; only tint has a
 * default, null.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

@Immutable
data class MillenniumIconThemeProperties(
    val tint: Color? = null,
    val size: Dp,
    val alpha: Float,
    val tintAnimationMillis: Int,
)
