// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledHorizontalSeparator, UnstyledVerticalSeparator.
package com.composeunstyled

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** A full-width line [thickness] high in [color]. */
@Composable
public fun UnstyledHorizontalSeparator(
    color: Color,
    modifier: Modifier = Modifier,
    thickness: Dp,
) {
    Box(modifier.fillMaxWidth().height(thickness).background(color))
}

/** A full-height line [thickness] wide in [color]. */
@Composable
public fun UnstyledVerticalSeparator(
    color: Color,
    modifier: Modifier = Modifier,
    thickness: Dp,
) {
    Box(modifier.fillMaxHeight().width(thickness).background(color))
}
