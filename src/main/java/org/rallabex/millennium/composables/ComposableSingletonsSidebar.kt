/*
 * Builds a sample sidebar from composable lambdas held as properties of one object, each nesting
 * the next by reference. The preview runs first: it creates the sidebar state, then composes
 * header, two groups and footer. Each group chains label, group content, menu and items. The
 * trigger content reads the trigger state that the sidebar trigger passes in. Lambdas read sibling
 * properties only when they run, after the object has finished initializing, so declaration order
 * does not matter.
 */
package org.rallabex.millennium.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.rallabex.millennium.theme.MillenniumTheme

internal object ComposableSingletonsSidebar {

  // Sample sidebar with a header, two collapsible groups and a footer, shown in a fixed-height row.
  internal val sidebarPreview: @Composable () -> Unit = {
    val sidebarState = rememberMillenniumSidebarState()
    Row(modifier = Modifier.height(420.dp)) {
      // The one remembered sidebarState goes both to the sidebar and to each group, so all three
      // read the same state.
      MillenniumSidebar(sidebarState) {
        MillenniumSidebarHeader(content = sidebarHeaderContent)
        MillenniumSidebarContent {
          MillenniumSidebarGroup("library", sidebarState, content = libraryGroup)
          MillenniumSidebarGroup("workspace", sidebarState, content = workspaceGroup)
        }
        MillenniumSidebarFooter(content = sidebarFooterContent)
      }
    }
  }

  /**
   * A click calls toggle, and the chevron's rotation is read from the same trigger value, so icon
   * angle and toggle act on one state.
   */
  internal val sidebarTriggerContent: @Composable (MillenniumSidebarTriggerState) -> Unit = { trigger ->
    MillenniumIconButton(
      MillenniumIcons.Chevron,
      "Toggle Sidebar",
      { trigger.toggle() },
      Modifier.rotate(trigger.rotation),
    )
  }

  internal val sidebarHeaderContent: @Composable ColumnScope.() -> Unit = {
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
      MillenniumText("Millennium", fontWeight = FontWeight.Bold)
      // The trigger composable calls this lambda with its trigger state rather than the header
      // building one.
      MillenniumSidebarTrigger(sidebarTriggerContent)
    }
  }

  internal val libraryMenuItems: @Composable ColumnScope.() -> Unit = {
    MillenniumSidebarItem("Discover", {}, selected = true, icon = MillenniumIcons.Sparkle, badge = "20")
    MillenniumSidebarItem("Saved", {}, icon = MillenniumIcons.Music)
  }

  internal val libraryMenu: @Composable ColumnScope.() -> Unit = {
    MillenniumSidebarMenu(content = libraryMenuItems)
  }

  internal val workspaceMenu: @Composable ColumnScope.() -> Unit = {
    MillenniumSidebarMenu(content = workspaceMenuItems)
  }

  internal val workspaceGroup: @Composable ColumnScope.() -> Unit = {
    MillenniumSidebarGroupLabel("Workspace")
    MillenniumSidebarGroupContent(content = workspaceMenu)
  }

  internal val sidebarFooterContent: @Composable ColumnScope.() -> Unit = {
    MillenniumText("Edition 001 / 2026", color = MillenniumTheme.colors.muted, fontSize = 10.sp)
  }

  /**
   * workspaceMenu reads this property at composition time, so its later declaration is fine.
   */
  internal val workspaceMenuItems: @Composable ColumnScope.() -> Unit = {
    MillenniumSidebarItem("Playlists", {}, icon = MillenniumIcons.Music)
    MillenniumSidebarItem("History", {}, icon = MillenniumIcons.Check)
  }

  internal val libraryGroup: @Composable ColumnScope.() -> Unit = {
    MillenniumSidebarGroupLabel("Library")
    MillenniumSidebarGroupContent(content = libraryMenu)
  }
}
