// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledIcon.
package com.composeunstyled

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

/**
 * Paints [imageVector] tinted with [tint], at the size the [modifier] gives (else the vector's own
 * size). A null [contentDescription] adds no semantics.
 */
@Composable
public fun UnstyledIcon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    val painter = rememberVectorPainter(imageVector)
    val described = if (contentDescription != null) {
        Modifier.semantics {
            this.contentDescription = contentDescription
            role = Role.Image
        }
    } else {
        Modifier
    }
    Box(
        modifier
            .then(described)
            .paint(
                painter = painter,
                contentScale = ContentScale.Fit,
                colorFilter = if (tint.isSpecified) ColorFilter.tint(tint) else null,
            ),
    )
}
