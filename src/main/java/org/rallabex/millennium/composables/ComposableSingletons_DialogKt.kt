package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumTheme

// Shared composable lambdas for the dialog sample in Dialog.kt
object ComposableSingletons_DialogKt {

    /**
     * Stored as vals on an object, so each lambda is one instance reused on every recomposition
     * instead of being rebuilt per call.
     */
    internal val lambda_1173780082: @Composable () -> Unit = @Composable {
        Text("×", fontSize = 21.sp, fontWeight = FontWeight.Medium, color = MillenniumTheme.colors.surface)
    }

    internal val lambda_1125977278: @Composable () -> Unit = @Composable {
        Text("A little update")
    }

    /**
     * The title comes before the close control, so in this row the close sits after the title.
     */
    internal val lambda_999347801: @Composable RowScope.() -> Unit = @Composable {
        MillenniumDialogTitle(
            title = lambda_1125977278,
        )
        MillenniumDialogClose()
    }

    internal val lambda_1386943584: @Composable ColumnScope.() -> Unit = @Composable {
        MillenniumDialogDescription("A familiar message panel, dressed for today.")
    }

    internal val lambda_997159551: @Composable () -> Unit = @Composable {
        Text("Later")
    }

    internal val lambda_233491926: @Composable () -> Unit = @Composable {
        Text("Update")
    }

    /**
     * The Secondary "Later" button comes first and the default-styled "Update" second.
     */
    internal val lambda_1651379021: @Composable RowScope.() -> Unit = @Composable {
        MillenniumButton(
            onClick = { },
            style = MillenniumButtonStyle.Secondary,
            content = lambda_997159551,
        )
        MillenniumButton(
            onClick = { },
            content = lambda_233491926,
        )
    }

    /**
     * Header, body, footer are emitted in this order, so they stack top to bottom in the column.
     */
    internal val lambda_502822468: @Composable ColumnScope.() -> Unit = @Composable {
        MillenniumDialogHeader(
            title = lambda_999347801,
        )
        MillenniumDialogBody(
            content = lambda_1386943584,
        )
        MillenniumDialogFooter(
            content = lambda_1651379021,
        )
    }

    internal val lambda_289752625: @Composable () -> Unit = @Composable {
        MillenniumDialog(
            open = true,
            onDismissRequest = { },
            content = lambda_502822468,
        )
    }
}
