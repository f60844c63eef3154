/*
 * Holds a composable lambda that previews MillenniumScrollbar: a 128 dp box scrolls six numbered
 * text rows, and the scrollbar gets the same ScrollState, so its position follows the box.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// A fixed-height scrolling column followed by a scrollbar bound to the same scroll state.
object ComposableSingletonsScrollbar {

    /**
     * rememberScrollState keeps one state across recompositions; the Box's verticalScroll writes
     * to it and MillenniumScrollbar reads it, so the two stay in step.
     */
    internal val scrollbarPreview: @Composable () -> Unit = {
        val scrollState = rememberScrollState()
        Box(
            Modifier
                .height(128.dp)
                .verticalScroll(state = scrollState)
                .padding(end = 16.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(space = 10.dp)
            ) {
                repeat(times = 6) {
                    // repeat passes a zero-based index, so it + 1 labels the rows 1 through 6.
                    MillenniumText(
                        text = "A little nostalgia \u00b7 ${it + 1}",
                    )
                }
            }
        }
        MillenniumScrollbar(
            scrollState = scrollState,
        )
    }
}
