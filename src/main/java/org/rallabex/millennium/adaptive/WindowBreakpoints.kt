/*
 * Names three width breakpoints and two height breakpoints; the sizes where each one starts are
 * set where the window breakpoint sets are built.
 */
package org.rallabex.millennium.adaptive

import com.composeunstyled.HeightBreakpoint
import com.composeunstyled.WidthBreakpoint

object WindowBreakpoints {
    // Width breakpoints
    val Compact = WidthBreakpoint("compact")
    val Medium = WidthBreakpoint("medium")
    val Expanded = WidthBreakpoint("expanded")

    // Height breakpoints
    val Short = HeightBreakpoint("short")
    val Tall = HeightBreakpoint("tall")
}
