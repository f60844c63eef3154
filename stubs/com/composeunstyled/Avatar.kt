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
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

/**
 * A box carrying [modifier] and [contentDescription] that shows [painter] cropped to it, or, when
 * there is no painter, the [fallback] centred.
 */
@Composable
public fun UnstyledAvatar(
    painter: Painter?,
    modifier: Modifier = Modifier,
    contentDescription: String?,
    fallback: @Composable () -> Unit,
) {
    val described = if (contentDescription != null) Modifier.semantics { this.contentDescription = contentDescription } else Modifier
    Box(modifier.then(described).clipToBounds(), contentAlignment = Alignment.Center) {
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            fallback()
        }
    }
}
