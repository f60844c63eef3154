// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledAvatar.
package com.composeunstyled

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/**
 * A box carrying [modifier] that shows [painter] cropped to it with [contentDescription], or, when
 * there is no painter, the [fallback] centred.
 */
@Composable
public fun UnstyledAvatar(
    painter: Painter?,
    modifier: Modifier = Modifier,
    contentDescription: String?,
    fallback: @Composable () -> Unit,
) {
    Box(modifier.clipToBounds(), contentAlignment = Alignment.Center) {
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            fallback()
        }
    }
}
