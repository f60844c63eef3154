/*
 * Holds a composable lambda that previews a three-segment MillenniumSegmentedButtonRow, keeping
 * the selected index in remembered state so a click recomposes the segments.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.composeunstyled.Text

// State lives above the row; tapping swaps the active segment.
object ComposableSingletonsSegmentedButton {

    /**
     * selected starts at 0, so Day is active first, and remember keeps it across recompositions.
     */
    internal val segmentedButtonPreview: @Composable () -> Unit = {
        var selected by remember { mutableStateOf(value = 0) }
        val items = listOf("Day", "Week", "Month")
        MillenniumSegmentedButtonRow {
            // itemShape receives each index with the total count, such as index 2 of count 3 for
            // Month, so the shape can depend on position.
            items.forEachIndexed { index, label ->
                MillenniumSegmentedButton(
                    selected = selected == index,
                    onClick = { selected = index },
                    shape = MillenniumSegmentedButtonDefaults.itemShape(
                        index = index,
                        count = items.size,
                    )
                ) { Text(text = label) }
            }
        }
    }
}
