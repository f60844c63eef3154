/*
 * Supplies corner shapes for segmented-button items based on their position.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

public object MillenniumSegmentedButtonDefaults {
  /**
   * Index 0 rounds its start corners and index count - 1 rounds its end corners, both by 10.dp;
   * other items stay square, and with count 1 all four corners round.
   */
  public fun itemShape(index: Int, count: Int): Shape =
    RoundedCornerShape(
      topStart = if (index == 0) 10.dp else 0.dp,
      topEnd = if (index == count - 1) 10.dp else 0.dp,
      bottomEnd = if (index == count - 1) 10.dp else 0.dp,
      bottomStart = if (index == 0) 10.dp else 0.dp,
    )
}
