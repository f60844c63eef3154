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
public object `ComposableSingletons$ScaffoldKt_` {
    internal val `lambda$1115362264`: @Composable () -> Unit =
        { Text(text = "Millennium") }

    internal val `lambda$425530774`: @Composable () -> Unit =
        { MillenniumIcon(imageVector = MillenniumIcons.Sparkle) }

    internal val `lambda$207560383`: @Composable () -> Unit =
        { Text(text = "Save") }

    /**
     * The click handler is an empty lambda held by remember, so every recomposition passes the
     * same instance and pressing Save does nothing.
     */
    internal val `lambda$-1576399411`: @Composable RowScope.() -> Unit =
        {
            MillenniumButton(
                onClick = remember { {} },
                style = MillenniumButtonStyle.Quiet,
                content = `lambda$207560383`,
            )
        }

    /**
     * innerPadding is applied before fillMaxSize, so the column fills only the area left inside
     * the scaffold's bars; without it the text would sit under them.
     */
    internal val `lambda$1516534430`: @Composable (innerPadding: PaddingValues) -> Unit =
        { innerPadding ->
            Column(
                Modifier.padding(innerPadding).fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
                content = { MillenniumText("Safe areas and bars are handled for you.") },
            )
        }

    /**
     * Each slot takes one of the vals above, so each call reuses the same lambda instances.
     */
    internal val `lambda$829716147`: @Composable () -> Unit =
        {
            MillenniumScaffold(
                title = `lambda$1115362264`,
                leading = `lambda$425530774`,
                actions = `lambda$-1576399411`,
                content = `lambda$1516534430`,
            )
        }
}
