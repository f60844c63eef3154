/*
 * Holds fixed composable lambdas that assemble a sample MillenniumScaffold: scaffoldPreview hands
 * the title, leading icon, row action and padded content lambdas to MillenniumScaffold. Because
 * each lambda is stored once as a val in an object, the same instances are passed on every
 * composition.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.composeunstyled.Text

// Shared composable lambdas that build a sample MillenniumScaffold.
public object ComposableSingletonsScaffold {
    internal val scaffoldTitle: @Composable () -> Unit =
        { Text(text = "Millennium") }

    internal val leadingIcon: @Composable () -> Unit =
        { MillenniumIcon(imageVector = MillenniumIcons.Sparkle) }

    internal val saveLabel: @Composable () -> Unit =
        { Text(text = "Save") }

    /**
     * The no-op click handler is wrapped in remember so the same lambda instance is kept across
     * recompositions, and the button reuses saveLabel as its content.
     */
    internal val saveAction: @Composable RowScope.() -> Unit =
        {
            MillenniumButton(
                onClick = remember { {} },
                style = MillenniumButtonStyle.Quiet,
                content = saveLabel,
            )
        }

    /**
     * Padding is applied before fillMaxSize, so the column fills only the space inside the padding
     * the scaffold passes in, with children spaced 8 dp apart.
     */
    internal val scaffoldContent: @Composable (innerPadding: PaddingValues) -> Unit =
        { innerPadding ->
            Column(
                Modifier.padding(innerPadding).fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
                content = { MillenniumText("Safe areas and bars are handled for you.") },
            )
        }

    internal val scaffoldPreview: @Composable () -> Unit =
        {
            MillenniumScaffold(
                title = scaffoldTitle,
                leading = leadingIcon,
                actions = saveAction,
                content = scaffoldContent,
            )
        }
}
