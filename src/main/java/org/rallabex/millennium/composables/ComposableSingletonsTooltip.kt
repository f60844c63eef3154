package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable
import com.composeunstyled.Text

/**
 * Sample content for the tooltip: a button whose hint shows on hover or focus.
 */
object `ComposableSingletons$TooltipKt_` {
internal val `lambda$-1524943845`: @Composable () -> Unit = @Composable {
	Text("Hover or focus for a hint")
}

internal val `lambda$623845837`: @Composable () -> Unit = @Composable {
	// The click does nothing; the button only takes hover or focus so the hint can appear.
	MillenniumButton(onClick = {  } , content = `lambda$-1524943845`)
}

internal val `lambda$1427575117`: @Composable () -> Unit = @Composable {
	MillenniumTooltip(text = "A hint of the past. Built for today.", anchor = `lambda$623845837`)
}

}
