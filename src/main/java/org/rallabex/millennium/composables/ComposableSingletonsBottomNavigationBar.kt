/*
 * Supplies sample content for MillenniumBottomNavigationBar. sampleItems emits one
 * MillenniumBottomNavigationItem per label, and only index 0 is selected. Index 0 also gets the
 * Sparkle icon, while the others get Music. Each icon is tinted with LocalTextStyle.current.color,
 * read during composition inside the item. bottomNavigationBarPreview wraps these items in the
 * bar.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composable
import com.composeunstyled.LocalTextStyle
import com.composeunstyled.Text
import com.composeunstyled.UnstyledIcon

public object ComposableSingletonsBottomNavigationBar {
  // Sample navigation items; the first one is selected.
  internal val sampleItems: @Composable RowScope.() -> Unit =
      {
        val labels: List<String> = listOf<String>("Discover", "Library", "Saved")
        labels.forEachIndexed { index: Int, label: String ->
          MillenniumBottomNavigationItem(
              selected = index == 0,
              onClick = {},
              label = { Text(label) },
              icon = {
                UnstyledIcon(
                    if (index == 0) MillenniumIcons.Sparkle else MillenniumIcons.Music,
                    contentDescription = null,
                    tint = LocalTextStyle.current.color,
                )
              },
          )
        }
      }

  /**
   * Insets are zero on every side, and sampleItems is passed as the content lambda itself rather
   * than being called here.
   */
  internal val bottomNavigationBarPreview: @Composable () -> Unit =
      {
        MillenniumBottomNavigationBar(
            windowInsets = WindowInsets(left = 0, top = 0, right = 0, bottom = 0),
            content = sampleItems,
        )
      }
}
