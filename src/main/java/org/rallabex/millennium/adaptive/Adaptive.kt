/*
 * Gives each named window breakpoint the size where it starts, for window widths and for window
 * heights.
 */
package org.rallabex.millennium.adaptive

import androidx.compose.ui.unit.dp
import com.composeunstyled.WindowHeightBreakpoints
import com.composeunstyled.WindowWidthBreakpoints

val widthBreakpoints = WindowWidthBreakpoints {
    WindowBreakpoints.Compact startsAt 0.dp
    // A window 700 dp wide would fall in Medium, being at least 600 dp but under 840 dp.
    WindowBreakpoints.Medium startsAt 600.dp
    WindowBreakpoints.Expanded startsAt 840.dp
}

val heightBreakpoints = WindowHeightBreakpoints {
    WindowBreakpoints.Short startsAt 0.dp
    WindowBreakpoints.Tall startsAt 720.dp
}
