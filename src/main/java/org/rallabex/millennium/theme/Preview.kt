package org.rallabex.millennium.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import org.rallabex.millennium.composables.MillenniumText

/**
 * Preview body; the second text takes its muted color from MillenniumTheme.colors instead of a
 * fixed value.
 */
internal val PreviewContent: @Composable () -> Unit = {
    MillenniumText(
        "Millennium preview",
        fontSize = 22.sp,
        fontWeight = FontWeight.SemiBold
    )
    MillenniumText(
        "Each control owns its palette and styling.",
        color = MillenniumTheme.colors.muted
    )
}
