package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable

/**
 * Keeps each sample avatar lambda as one shared instance for reuse.
 */
public object `ComposableSingletons$AvatarKt_` {
  // Sample avatar showing initials.
  internal val `lambda$456240749`: @Composable () -> Unit =
      {
        MillenniumAvatar(
            initials = "AJ",
            contentDescription = "Alex Jordan",
        )
      }
}
