package org.rallabex.millennium.composables

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Positions the autocomplete popup below its anchor (the text field), or above it when it does
 * not fit below, and keeps it within the window. Uses logical alignment so the popup's start edge
 * follows the field's start edge, which is correct for both LTR and RTL layouts.
 */
class AutocompletePopupPositionProvider(private val density: Density) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val gapPx = with(density) { 4.dp.roundToPx() }

        // In RTL, the popup's right edge lines up with the field's right edge.
        val desiredX =
            when (layoutDirection) {
                LayoutDirection.Ltr -> anchorBounds.left
                else -> anchorBounds.right - popupContentSize.width
            }

        // If the popup is wider than the window, the range stays valid and x becomes 0.
        val maxX = (windowSize.width - popupContentSize.width).coerceAtLeast(0)
        val x = desiredX.coerceIn(0, maxX)

        val belowY = anchorBounds.bottom + gapPx
        // Example: with anchor bottom 500, gap 4, popup height 300 and window height 700, 804 >
        // 700, so the popup goes above.
        val fitsBelow = belowY + popupContentSize.height <= windowSize.height
        val y =
            if (fitsBelow) {
                belowY
            } else {
                (anchorBounds.top - popupContentSize.height - gapPx).coerceAtLeast(0)
            }

        return IntOffset(x, y)
    }
}
