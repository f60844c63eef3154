package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Visual properties for a Millennium tab group.
 *
 * Covers the tab list, the tabs themselves, spacing, animation durations and optional
 * borders, elevation and glow.
 */
@Immutable
data class MillenniumTabGroupThemeProperties(
  val listBackground: Brush? = null,
  val listShape: Shape,
  val listBorderColor: Color? = null,
  val listBorderWidth: Dp,
  val listPadding: Dp,
  val listInnerSpacing: Dp,
  val groupContentSpacing: Dp,
  val tabShape: Shape,
  val selectedTabBackground: Brush? = null,
  val unselectedTabBackground: Brush? = null,
  val selectedTabForeground: Color? = null,
  val unselectedTabForeground: Color? = null,
  val tabTextStyle: TextStyle,
  val minimumTabHeight: Dp,
  val tabPadding: PaddingValues,
  val stateAnimationMillis: Int,
  val panelAnimationMillis: Int = 200,
  /** Group opacity. */
  val alpha: Float = 1f,
  /** Individual tab border width. */
  val tabBorderWidth: Dp = 1.dp,
  /** Tab elevation. */
  val tabElevation: Dp = 2.dp,
  /** Tab glow color. */
  val tabGlowColor: Color? = null
)
