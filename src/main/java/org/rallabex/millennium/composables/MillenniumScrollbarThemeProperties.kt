/*
 * Describes one set of scrollbar styling: optional track and thumb brushes and border color, plus
 * shape, thickness, border width, alpha and a state animation duration in milliseconds.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

@Immutable
public data class MillenniumScrollbarThemeProperties(
  val trackBackground: Brush? = null,
  val thumbBackground: Brush? = null,
  val shape: Shape,
  val thickness: Dp,
  val borderColor: Color? = null,
  val borderWidth: Dp,
  val alpha: Float,
  val stateAnimationMillis: Int,
)
