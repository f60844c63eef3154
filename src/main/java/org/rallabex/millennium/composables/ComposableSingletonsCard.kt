package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import org.rallabex.millennium.theme.MillenniumTheme

/**
 * Each lambda is stored once here, so recomposition reuses the same instance.
 */
object `ComposableSingletons$CardKt_` {
    internal val `lambda$-1848690657`: @Composable ColumnScope.() -> Unit = @Composable {
        MillenniumText(text = "A little nostalgia", fontWeight = FontWeight.SemiBold)
        MillenniumText(text = "Pearl surfaces, a fine bevel, and a soft lift.", color = MillenniumTheme.colors.muted)
    }

    internal val `lambda$-671271425`: @Composable () -> Unit = @Composable {
        // Reuses the shared content lambda instead of creating one.
        MillenniumCard(content = `ComposableSingletons$CardKt_`.`lambda$-1848690657`)
    }
}
