/*
 * Stores composable lambdas for a sample card as object fields. One is a column with a semibold
 * heading above a muted caption. The preview passes that column into MillenniumCard as its
 * content.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import org.rallabex.millennium.theme.MillenniumTheme

object ComposableSingletonsCard {
    internal val cardContent: @Composable ColumnScope.() -> Unit = @Composable {
        MillenniumText(text = "A little nostalgia", fontWeight = FontWeight.SemiBold)
        MillenniumText(text = "Pearl surfaces, a fine bevel, and a soft lift.", color = MillenniumTheme.colors.muted)
    }

    internal val cardPreview: @Composable () -> Unit = @Composable {
        // Because cardContent is a val on an object, every recomposition of the preview gets the
        // same lambda instance.
        MillenniumCard(content = ComposableSingletonsCard.cardContent)
    }
}
