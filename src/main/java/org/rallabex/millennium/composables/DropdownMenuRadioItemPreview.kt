/*
 * Renders a design-time preview of a single string-labelled radio item with a description.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import com.composeunstyled.Text

/**
 * Uses the public string overload with its default theme, so the preview reflects
 * MillenniumTheme.dropdownMenuTheme.
 */
@Preview
@Composable
private fun MillenniumDropdownMenuRadioItemPreview() {
    // There is no radio group here, so this preview renders unselected.
    MillenniumDropdownMenuRadioItem(
        value = "option",
        label = "Option",
        description = "Description",
    )
}
