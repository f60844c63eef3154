/*
 * Previews the Millennium modal bottom sheet: sheetContent supplies two text lines, and
 * sheetPreview builds a sheet state and passes that content in.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.composeunstyled.SheetDetent
import com.composeunstyled.rememberModalBottomSheetState
import org.rallabex.millennium.theme.MillenniumTheme

internal object ComposableSingletonsModalBottomSheet {
    @JvmField
    val sheetContent: @Composable ColumnScope.() -> Unit = @Composable {
        MillenniumText("Your next favorite track", fontWeight = FontWeight.SemiBold)
        MillenniumText("A modal sheet with a soft glass finish.", color = MillenniumTheme.colors.muted)
    }

    val sheetPreview: @Composable () -> Unit = @Composable {
        // Because the state is remembered, later recompositions keep the current detent and do not
        // reset it to FullyExpanded.
        val state = rememberModalBottomSheetState(SheetDetent.FullyExpanded)
        MillenniumModalBottomSheet(state = state, content = sheetContent)
    }
}
