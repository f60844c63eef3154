/*
 * Builds a sample update dialog from composable lambdas stored on one object. dialogPreview opens
 * MillenniumDialog with dialogContent, which stacks header, body and footer, and each of those
 * slots takes another stored lambda. The header pairs the title with the close control, and the
 * footer pairs a secondary and a default button. closeGlyph also serves as the default content of
 * MillenniumDialogClose.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.composeunstyled.Text
import org.rallabex.millennium.theme.MillenniumTheme

// Shared composable lambdas: the dialog's default close glyph and a sample dialog
object ComposableSingletonsDialog {

    /**
     * Stored as vals on an object, so each lambda is one instance reused on every recomposition
     * instead of being rebuilt per call.
     */
    internal val closeGlyph: @Composable () -> Unit = @Composable {
        // The glyph uses the theme's surface colour rather than its text colour, so it stands out
        // on the accent bevel cap that MillenniumDialogClose draws behind it.
        Text("×", fontSize = 21.sp, fontWeight = FontWeight.Medium, color = MillenniumTheme.colors.surface)
    }

    internal val titleText: @Composable () -> Unit = @Composable {
        Text("A little update")
    }

    /**
     * The title comes before the close control, so in this row the close sits after the title.
     */
    internal val headerContent: @Composable RowScope.() -> Unit = @Composable {
        MillenniumDialogTitle(
            title = titleText,
        )
        // MillenniumDialogClose dismisses through the scope that MillenniumDialog provides, so
        // here a click reaches the preview's empty onDismissRequest.
        MillenniumDialogClose()
    }

    internal val bodyContent: @Composable ColumnScope.() -> Unit = @Composable {
        MillenniumDialogDescription("A familiar message panel, dressed for today.")
    }

    internal val laterLabel: @Composable () -> Unit = @Composable {
        Text("Later")
    }

    internal val updateLabel: @Composable () -> Unit = @Composable {
        Text("Update")
    }

    /**
     * The Secondary "Later" button comes first and the default-styled "Update" second.
     */
    internal val footerButtons: @Composable RowScope.() -> Unit = @Composable {
        // Both onClick handlers are empty, so pressing either button changes nothing and the
        // dialog stays as it is.
        MillenniumButton(
            onClick = { },
            style = MillenniumButtonStyle.Secondary,
            content = laterLabel,
        )
        MillenniumButton(
            onClick = { },
            content = updateLabel,
        )
    }

    /**
     * Header, body, footer are emitted in this order, so they stack top to bottom in the column.
     */
    internal val dialogContent: @Composable ColumnScope.() -> Unit = @Composable {
        MillenniumDialogHeader(
            title = headerContent,
        )
        MillenniumDialogBody(
            content = bodyContent,
        )
        MillenniumDialogFooter(
            content = footerButtons,
        )
    }

    internal val dialogPreview: @Composable () -> Unit = @Composable {
        // open is fixed at true and the dismiss callback does nothing, so a scrim click, Escape
        // and the close button all leave the preview on screen.
        MillenniumDialog(
            open = true,
            onDismissRequest = { },
            content = dialogContent,
        )
    }
}
