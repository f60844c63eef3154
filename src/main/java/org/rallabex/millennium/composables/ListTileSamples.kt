/*
 * Renders two sample list tiles stacked in a column with 6 dp between them. The first passes all
 * four slot lambdas and leaves selection and click handling at their defaults; the second has no
 * leading slot, a chevron in the trailing slot, and is marked selected with a no-op click handler.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.composeunstyled.Text

// region snippet:millennium_list_tile_starter
private val midnightCity: @Composable () -> Unit = { Text("Midnight City") }
private val mcAvatar: @Composable () -> Unit = { MillenniumAvatar("MC", "Midnight City") }
private val hurryUpSubtitle: @Composable () -> Unit =
    { Text("M83 \u00b7 Hurry Up, We're Dreaming") }
/**
 * Unlike the title and subtitle slots, which use the unstyled Text, the trailing duration uses
 * MillenniumText.
 */
private val duration: @Composable () -> Unit = { MillenniumText("4:03") }

internal val listTileSamples: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        MillenniumListTile(
            title = midnightCity,
            leading = mcAvatar,
            subtitle = hurryUpSubtitle,
            trailing = duration,
        )

        // region snippet:millennium_list_tile_selected
        val selectedRow: @Composable () -> Unit = { Text("Selected row") }
        val lighterPour: @Composable () -> Unit = { Text("A lighter pour of the same gel.") }
        val chevron: @Composable () -> Unit = { MillenniumIcon(MillenniumIcons.Chevron) }
        MillenniumListTile(
            title = selectedRow,
            subtitle = lighterPour,
            trailing = chevron,
            selected = true,
            onClick = remember { {} },
        )
        // endregion snippet:millennium_list_tile_selected
    }
}
// endregion snippet:millennium_list_tile_starter
