// Stand-in for Compose Unstyled (com.composeunstyled), written from this project's callers: UnstyledProgress, Indicator.
package com.composeunstyled

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics

/** The scope of [UnstyledProgress]'s content; [Indicator] reads the progress from it. */
public class ProgressScope internal constructor(internal val progress: Float)

/**
 * A progress track laid out with [modifier] that reports [progress] (0..1) in its semantics, or an
 * indeterminate progress when it is null, and runs [content] inside the track.
 */
@Composable
public fun UnstyledProgress(
    progress: Float? = null,
    modifier: Modifier = Modifier,
    content: @Composable ProgressScope.() -> Unit,
) {
    Box(
        modifier.semantics {
            progressBarRangeInfo = if (progress != null) {
                ProgressBarRangeInfo(progress.coerceIn(0f, 1f), 0f..1f)
            } else {
                ProgressBarRangeInfo.Indeterminate
            }
        },
    ) {
        ProgressScope(progress ?: 0f).content()
    }
}

/** The filled part of the track: as wide as the progress, from the start edge. */
@Composable
public fun ProgressScope.Indicator(modifier: Modifier = Modifier) {
    Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).then(modifier))
}
