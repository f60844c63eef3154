/*
 * Holds one fixed composable lambda that renders MillenniumAvatar with hard-coded initials and a
 * content description as a sample.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable

public object ComposableSingletonsAvatar {
  // Sample avatar showing initials.
  internal val avatarPreview: @Composable () -> Unit =
      {
        MillenniumAvatar(
            initials = "AJ",
            contentDescription = "Alex Jordan",
        )
      }
}
