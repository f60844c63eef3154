package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable
import com.composeunstyled.Text

/**
 * Sample content for the tooltip: a button whose hint shows on hover or focus.
 */
object ComposableSingletonsTooltip {
internal val anchorLabel: @Composable () -> Unit = @Composable {
	Text("Hover or focus for a hint")
}

internal val anchorButton: @Composable () -> Unit = @Composable {
	// The click does nothing; the button only takes hover or focus so the hint can appear.
	MillenniumButton(onClick = {  } , content = anchorLabel)
}

internal val tooltipPreview: @Composable () -> Unit = @Composable {
	MillenniumTooltip(text = "A hint of the past. Built for today.", anchor = anchorButton)
}

}
