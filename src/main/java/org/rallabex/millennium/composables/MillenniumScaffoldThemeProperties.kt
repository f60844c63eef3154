/*
 * Holds the styling values a scaffold's top bar uses: title text style, optional title color and
 * background brush, padding, minimum height, and leading and action spacing.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

@Immutable
public data class MillenniumScaffoldThemeProperties(
  val titleStyle: TextStyle,
  val titleForeground: Color? = null,
  val topBarBackground: Brush? = null,
  val topBarPadding: PaddingValues,
  val topBarMinimumHeight: Dp,
  val leadingSpacing: Dp,
  val actionsSpacing: Dp,
)
