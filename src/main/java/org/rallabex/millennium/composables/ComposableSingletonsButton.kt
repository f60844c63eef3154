/*
 * Provides a sample MillenniumButton whose label lambda shows fixed text and whose click handler
 * does nothing.
 */
package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable
import com.composeunstyled.Text

public object ComposableSingletonsButton {
  internal val buttonLabel: @Composable () -> Unit = {
    Text("Continue")
  }

  internal val buttonPreview: @Composable () -> Unit = {
    MillenniumButton(onClick = {}, content = buttonLabel)
  }
}
