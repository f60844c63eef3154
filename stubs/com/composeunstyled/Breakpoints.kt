// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: WidthBreakpoint, HeightBreakpoint, WindowWidthBreakpoints, WindowHeightBreakpoints, ProvideWindowWidthBreakpoints, ProvideWindowHeightBreakpoints.
package com.composeunstyled

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp

public class WidthBreakpoint(public val name: String)

public class HeightBreakpoint(public val name: String)

/** Window width classes, each with the width it starts at. */
public class WindowWidthBreakpoints internal constructor(public val startsAt: Map<WidthBreakpoint, Dp>)

/** Window height classes, each with the height it starts at. */
public class WindowHeightBreakpoints internal constructor(public val startsAt: Map<HeightBreakpoint, Dp>)

public class WindowWidthBreakpointsScope internal constructor() {
    internal val starts = mutableMapOf<WidthBreakpoint, Dp>()

    public infix fun WidthBreakpoint.startsAt(width: Dp) {
        starts[this] = width
    }
}

public class WindowHeightBreakpointsScope internal constructor() {
    internal val starts = mutableMapOf<HeightBreakpoint, Dp>()

    public infix fun HeightBreakpoint.startsAt(height: Dp) {
        starts[this] = height
    }
}

public fun WindowWidthBreakpoints(block: WindowWidthBreakpointsScope.() -> Unit): WindowWidthBreakpoints =
    WindowWidthBreakpoints(WindowWidthBreakpointsScope().apply(block).starts.toMap())

public fun WindowHeightBreakpoints(block: WindowHeightBreakpointsScope.() -> Unit): WindowHeightBreakpoints =
    WindowHeightBreakpoints(WindowHeightBreakpointsScope().apply(block).starts.toMap())

internal val LocalWindowWidthBreakpoints = staticCompositionLocalOf<WindowWidthBreakpoints?> { null }
internal val LocalWindowHeightBreakpoints = staticCompositionLocalOf<WindowHeightBreakpoints?> { null }

/** Provides [breakpoints] to [content]. */
@Composable
public fun ProvideWindowWidthBreakpoints(breakpoints: WindowWidthBreakpoints, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalWindowWidthBreakpoints provides breakpoints, content = content)
}

/** Provides [breakpoints] to [content]. */
@Composable
public fun ProvideWindowHeightBreakpoints(breakpoints: WindowHeightBreakpoints, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalWindowHeightBreakpoints provides breakpoints, content = content)
}
