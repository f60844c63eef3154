/*
 * Holds the styling for a top app bar as one immutable value: the title and subtitle text styles,
 * optional foreground colors, background brush and separator color, plus padding, minimum height
 * and spacing. Being a data class, two themes compare equal field by field, and copy derives
 * variants.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * Callers must supply the styles, padding, height and spacings, while colors, background and
 * separator default to null.
 */
@Immutable
public data class MillenniumTopAppBarThemeProperties(
  public val titleStyle: TextStyle,
  public val subtitleStyle: TextStyle,
  public val titleForeground: Color? = null,
  public val subtitleForeground: Color? = null,
  public val navigationForeground: Color? = null,
  public val actionForeground: Color? = null,
  public val background: Brush? = null,
  public val contentPadding: PaddingValues,
  public val minimumHeight: Dp,
  public val navigationSpacing: Dp,
  public val actionSpacing: Dp,
  public val separatorColor: Color? = null,
)
