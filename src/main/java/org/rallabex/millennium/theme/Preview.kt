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

/** The state a preview body is shown in. */
public class MillenniumPreviewState(
    public val enabled: Boolean,
    public val selected: Boolean,
)

/** Shows a preview body inside [MillenniumTheme], enabled and not selected. */
@Composable
public fun MillenniumPreview(content: @Composable (MillenniumPreviewState) -> Unit) {
    MillenniumTheme {
        content(MillenniumPreviewState(enabled = true, selected = false))
    }
}
