package org.rallabex.millennium.composables

import androidx.compose.runtime.Composable
import com.composeunstyled.Text

public object `ComposableSingletons$ButtonKt_` {
  /**
   * Label lambda that the sample button reuses as its content.
   */
  internal val `lambda$168144457`: @Composable () -> Unit = {
    Text("Continue")
  }

  /**
   * The click handler does nothing.
   */
  internal val `lambda$388773243`: @Composable () -> Unit = {
    MillenniumButton(onClick = {}, content = `lambda$168144457`)
  }
}
