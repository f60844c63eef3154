/*
 * Supplies sample content for MillenniumBottomSheet. sheetContent emits a semibold title and a
 * description in the theme's muted color inside a ColumnScope, and sheetPreview places it in a
 * sheet.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.composeunstyled.SheetDetent
import com.composeunstyled.rememberBottomSheetState
import org.rallabex.millennium.theme.MillenniumTheme

public object ComposableSingletonsBottomSheet {
  // Sample sheet content: a title and a muted description.
  internal val sheetContent: @Composable ColumnScope.() -> Unit =
      {
        MillenniumText(
            text = "Hello from down here.",
            fontWeight = FontWeight.SemiBold,
        )
        MillenniumText(
            text = "A softly raised sheet with a tactile handle.",
            color = MillenniumTheme.colors.muted,
        )
      }

  /**
   * The state is remembered starting at the FullyExpanded detent, so the sample sheet opens fully
   * expanded.
   */
  internal val sheetPreview: @Composable () -> Unit =
      {
        MillenniumBottomSheet(
            state = rememberBottomSheetState(SheetDetent.FullyExpanded),
            content = sheetContent,
        )
      }
}
