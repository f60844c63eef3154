/*
 * Holds shared composable lambdas for a drawer sample: a two-text column used as drawer content,
 * and a preview that remembers a drawer state, asks it for Open from an effect, then renders the
 * drawer.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.font.FontWeight
import org.rallabex.millennium.theme.MillenniumTheme

internal object ComposableSingletonsDrawer {
    val drawerContent: @Composable (ColumnScope.() -> Unit) = {
        MillenniumText(
            text = "A little more space",
            fontWeight = FontWeight.SemiBold,
        )
        MillenniumText(
            text = "A softly raised edge drawer.",
            color = MillenniumTheme.colors.muted,
        )
    }

    val drawerPreview: @Composable (() -> Unit) = {
        val state = rememberMillenniumDrawerState()
        LaunchedEffect(state) {
            // The effect is keyed on state, so it runs after the first composition and again only
            // if a new state object is remembered.
            state.setTargetValue(MillenniumDrawerValue.Open)
        }
        MillenniumDrawer(
            state = state,
            content = drawerContent,
        )
    }
}
