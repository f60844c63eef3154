/*
 * Builds a collapsible sidebar rail from nested composables that share state through two
 * composition locals. MillenniumSidebar animates its width from a MillenniumSidebarState and
 * provides a rail scope with the collapsed flag and a toggle, which the trigger and the items
 * read. MillenniumSidebarGroup provides a group scope whose expansion comes from the same state by
 * id. The group label toggles that expansion and the group content animates on it. Header, footer
 * and the weighted, scrolling content area split the rail's column top to bottom. Every piece
 * takes sizes, shapes and colors from a MillenniumSidebarTheme and falls back to MillenniumTheme
 * colors where a theme color is null; both locals default to null, so pieces outside a rail or
 * group still draw, as expanded and not collapsed.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumStyledContent
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.gelBrush
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumPanelBrush
import org.rallabex.millennium.theme.millenniumSurface

// The rail's scope, so triggers and items anywhere inside it reach its collapsed state.
private val LocalMillenniumSidebarScope = compositionLocalOf<MillenniumSidebarScope?> { null }

// The enclosing group's scope, so its label and content share its expansion.
private val LocalMillenniumSidebarGroupScope = compositionLocalOf<MillenniumSidebarGroupScope?> { null }

/**
 * Items take the same state variants as the bottom navigation items; a disabled group fades to
 * 0.45 alpha.
 */
fun defaultMillenniumSidebarTheme(): MillenniumSidebarTheme {
  // The base item properties. Every item variant below is a copy of this value, so a field changed
  // here changes every variant that does not override it.
  val item = MillenniumSidebarItemProperties(
    labelStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp),
    shape = RoundedCornerShape(10.dp),
    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
    minimumHeight = 40.dp,
    iconSize = 20.dp,
    iconLabelSpacing = 10.dp,
    borderWidth = 1.dp,
    shadowElevation = 0.dp,
    selectedIndicatorWidth = 3.dp,
    selectedIndicatorHeight = 18.dp,
    stateAnimationMillis = 150,
  )
  // Group properties are read by the group, its label, its content and the menu's spacing; the
  // disabled variant is this same value at 0.45 alpha.
  val group = MillenniumSidebarGroupProperties(
    contentPadding = PaddingValues(0.dp),
    contentSpacing = 4.dp,
    groupSpacing = 8.dp,
    labelStyle = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.SemiBold, lineHeight = 16.sp),
    labelPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
    labelMinimumHeight = 28.dp,
    labelShape = RoundedCornerShape(8.dp),
    labelBorderWidth = 0.dp,
    animationMillis = 180,
  )
  // Root, header, content, footer, badge and trigger each pass one value to all(), and the
  // components below only ever read their default. Only group and item resolve a state. The item's
  // six variants are passed positionally, in the constructor's parameter order.
  return MillenniumSidebarTheme(
    root = MillenniumControlStateProperty.all(
      MillenniumSidebarRootProperties(
        width = 248.dp,
        collapsedWidth = 72.dp,
        shape = RoundedCornerShape(18.dp),
        borderWidth = 1.dp,
        shadowElevation = 8.dp,
        stateAnimationMillis = 220,
      ),
    ),
    header = MillenniumControlStateProperty.all(
      MillenniumSidebarHeaderProperties(
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        contentSpacing = 8.dp,
        minimumHeight = 56.dp,
        dividerWidth = 1.dp,
      ),
    ),
    content = MillenniumControlStateProperty.all(
      MillenniumSidebarContentProperties(
        contentPadding = PaddingValues(8.dp),
        contentSpacing = 8.dp,
        showScrollbar = true,
        scrollbarEndPadding = 2.dp,
      ),
    ),
    footer = MillenniumControlStateProperty.all(
      MillenniumSidebarFooterProperties(
        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
        contentSpacing = 8.dp,
        minimumHeight = 48.dp,
        dividerWidth = 1.dp,
      ),
    ),
    group = MillenniumControlStateProperty(default = group, disabled = group.copy(alpha = 0.45f)),
    item = MillenniumControlStateProperty(
      item,
      item.copy(shadowElevation = 1.dp),
      item.copy(borderWidth = 2.dp),
      item.copy(shadowElevation = 0.dp),
      item.copy(alpha = 0.45f),
      item.copy(labelStyle = item.labelStyle.copy(fontWeight = FontWeight.SemiBold), shadowElevation = 3.dp),
    ),
    badge = MillenniumControlStateProperty.all(
      MillenniumSidebarBadgeProperties(
        textStyle = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.SemiBold, lineHeight = 14.sp),
        shape = RoundedCornerShape(50),
        contentPadding = PaddingValues(horizontal = 7.dp, vertical = 1.dp),
        minimumHeight = 18.dp,
      ),
    ),
    trigger = MillenniumControlStateProperty.all(
      MillenniumSidebarTriggerProperties(shape = RoundedCornerShape(50), size = 32.dp, animationMillis = 200),
    ),
  )
}

/**
 * The state is kept across recompositions, so collapse and group expansion are not lost.
 */
@Composable
fun rememberMillenniumSidebarState(
  collapsed: Boolean = false,
  defaultGroupExpanded: Boolean = true,
): MillenniumSidebarState = remember { MillenniumSidebarState(collapsed, defaultGroupExpanded) }

/**
 * A full-height rail whose width animates between width and collapsedWidth as state.collapsed
 * changes.
 */
@Composable
fun MillenniumSidebar(
  state: MillenniumSidebarState,
  modifier: Modifier = Modifier,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
  content: @Composable ColumnScope.() -> Unit,
) {
  val colors = MillenniumTheme.colors
  // Only the default root variant is read; the rail resolves no control state.
  val properties = theme.root.default
  // Targets collapsedWidth (72 dp by default) while collapsed and width (248 dp) otherwise, over
  // stateAnimationMillis (220 ms). A toggle in mid-animation retargets from the current width
  // instead of jumping.
  val width by animateDpAsState(
    targetValue = if (state.collapsed) properties.collapsedWidth else properties.width,
    animationSpec = tween(durationMillis = properties.stateAnimationMillis),
  )
  // alpha comes before millenniumSurface in the chain, so it fades the panel surface and all of
  // its content together.
  Column(
    modifier = modifier
      .fillMaxHeight()
      .width(width)
      .alpha(properties.alpha)
      .millenniumSurface(
        background = properties.background ?: millenniumPanelBrush(colors),
        shape = properties.shape,
        borderColor = properties.borderColor ?: colors.border,
        borderWidth = properties.borderWidth,
        shadowElevation = properties.shadowElevation,
        innerGlowColor = properties.innerGlowColor ?: colors.highlight.copy(alpha = 0.55f),
      ),
  ) {
    // A new scope is built each time this body runs and carries the current collapsed value. Its
    // toggle flips state.collapsed, the same value the width target above reads.
    CompositionLocalProvider(
      LocalMillenniumSidebarScope provides MillenniumSidebarScope(
        collapsed = state.collapsed,
        toggleCollapsed = { state.collapsed = !state.collapsed },
      ),
    ) {
      // Hands the default text style and the root foreground, or the theme text color when unset,
      // to MillenniumStyledContent around the caller's content.
      MillenniumStyledContent(TextStyle.Default, properties.foreground ?: colors.text) { content() }
    }
  }
}

/**
 * Uses the header's default properties and draws the divider below the content.
 */
@Composable
fun MillenniumSidebarHeader(
  modifier: Modifier = Modifier,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
  content: @Composable ColumnScope.() -> Unit,
) {
  val properties = theme.header.default
  SidebarSection(
    modifier, properties.contentPadding, properties.contentSpacing, properties.minimumHeight,
    properties.background, properties.dividerColor, properties.dividerWidth, dividerOnTop = false, content,
  )
}

/**
 * The same section as the header, but with the divider drawn above the content.
 */
@Composable
fun MillenniumSidebarFooter(
  modifier: Modifier = Modifier,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
  content: @Composable ColumnScope.() -> Unit,
) {
  val properties = theme.footer.default
  SidebarSection(
    modifier, properties.contentPadding, properties.contentSpacing, properties.minimumHeight,
    properties.background, properties.dividerColor, properties.dividerWidth, dividerOnTop = true, content,
  )
}

// Header and footer: padded content with a divider on the side facing the rail's middle.
@Composable
private fun SidebarSection(
  modifier: Modifier,
  contentPadding: PaddingValues,
  contentSpacing: Dp,
  minimumHeight: Dp,
  background: Brush?,
  dividerColor: Color?,
  dividerWidth: Dp,
  dividerOnTop: Boolean,
  content: @Composable ColumnScope.() -> Unit,
) {
  // A composable lambda, so one divider definition can be emitted either before or after the inner
  // column. Its height is dividerWidth, so the 1 dp default gives a 1 dp full-width line; a null
  // color falls back to the theme border color.
  val divider = @Composable {
    Box(Modifier.fillMaxWidth().height(dividerWidth).background(dividerColor ?: MillenniumTheme.colors.border))
  }
  // The background is only added when set, so a null background leaves the rail's panel brush
  // showing through.
  Column(modifier.fillMaxWidth().then(if (background != null) Modifier.background(background) else Modifier)) {
    if (dividerOnTop) divider()
    // heightIn comes before padding, so minimumHeight includes the padding. A 56 dp header with 10
    // dp vertical padding leaves at least 36 dp, in which the content is centered vertically.
    Column(
      modifier = Modifier.fillMaxWidth().heightIn(min = minimumHeight).padding(contentPadding),
      verticalArrangement = Arrangement.spacedBy(contentSpacing, Alignment.CenterVertically),
      content = content,
    )
    if (!dividerOnTop) divider()
  }
}

/**
 * Fills the rail between header and footer and scrolls its content, with a scrollbar at the end
 * when showScrollbar is set.
 */
@Composable
fun ColumnScope.MillenniumSidebarContent(
  modifier: Modifier = Modifier,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
  content: @Composable ColumnScope.() -> Unit,
) {
  val properties = theme.content.default
  // Held here so the column and the scrollbar share one scroll position, which survives
  // recomposition.
  val scrollState = rememberScrollState()
  // weight(1f) takes all the height the header and footer leave, which is why this is a
  // ColumnScope extension: it must be called directly inside the rail's column.
  Box(modifier.weight(1f).fillMaxWidth()) {
    // padding follows verticalScroll, so the padding scrolls with the content instead of staying
    // pinned at the edges.
    Column(
      modifier = Modifier.fillMaxWidth().verticalScroll(scrollState).padding(properties.contentPadding),
      verticalArrangement = Arrangement.spacedBy(properties.contentSpacing),
      content = content,
    )
    // The scrollbar is laid over the end edge inside the same Box rather than beside the column,
    // so it does not narrow the content.
    if (properties.showScrollbar) {
      MillenniumScrollbar(
        scrollState = scrollState,
        modifier = Modifier.align(Alignment.CenterEnd).fillMaxHeight().padding(end = properties.scrollbarEndPadding),
      )
    }
  }
}

/**
 * Toggles the enclosing rail. The content gets the collapsed flag, the animated rotation (90° open,
 * -90° collapsed, so a down chevron points the way the rail will move) and the toggle; without
 * content the trigger draws its own chevron button.
 */
@Composable
fun MillenniumSidebarTrigger(
  content: (@Composable (MillenniumSidebarTriggerState) -> Unit)? = null,
  modifier: Modifier = Modifier,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
) {
  val colors = MillenniumTheme.colors
  val properties = theme.trigger.default
  val scope = LocalMillenniumSidebarScope.current
  // With no enclosing rail there is no scope, so the trigger acts as expanded and its toggle is an
  // empty lambda.
  val collapsed = scope?.collapsed ?: false
  // The target switches between 90 and -90, a half turn, over animationMillis (200 ms by default).
  val rotation by animateFloatAsState(
    targetValue = if (collapsed) -90f else 90f,
    animationSpec = tween(durationMillis = properties.animationMillis),
  )
  // Rebuilt on every animation frame's recomposition, so custom content sees the current angle.
  val triggerState = MillenniumSidebarTriggerState(collapsed, rotation, scope?.toggleCollapsed ?: {})
  // Custom content replaces the whole button: the modifier, surface and click handling are not
  // applied, so the content must call toggle itself.
  if (content != null) {
    content(triggerState)
    return
  }
  // The pointer and size come first and clickable comes last, so the 32 dp box is the whole click
  // target.
  Box(
    modifier = modifier
      .millenniumActionPointer()
      .size(properties.size)
      .millenniumSurface(
        background = properties.background ?: millenniumBevelBrush(colors),
        shape = properties.shape,
        borderColor = properties.borderColor ?: colors.border,
        borderWidth = properties.borderWidth,
        shadowElevation = properties.shadowElevation,
        innerGlowColor = properties.innerGlowColor ?: colors.highlight.copy(alpha = 0.55f),
      )
      .clickable(role = Role.Button, onClick = triggerState.toggle),
    contentAlignment = Alignment.Center,
  ) {
    // Only the icon rotates, not the bevelled surface; a null foreground is passed on unchanged as
    // the tint.
    MillenniumIcon(MillenniumIcons.Chevron, "Toggle sidebar", Modifier.rotate(rotation), tint = properties.foreground)
  }
}

/**
 * A section whose expansion is kept in state under id, so it survives leaving and re-entering
 * composition.
 */
@Composable
fun MillenniumSidebarGroup(
  id: String,
  state: MillenniumSidebarState,
  modifier: Modifier = Modifier,
  collapsible: Boolean = true,
  enabled: Boolean = true,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
  content: @Composable ColumnScope.() -> Unit,
) {
  // An enabled group resolves the default variant and a disabled one resolves the disabled
  // variant, which has 0.45 alpha.
  val properties = theme.group.resolve(if (enabled) MillenniumControlState.Default else MillenniumControlState.Disabled)
  // Reads the expansion stored under id when this body runs, and the toggle writes back under the
  // same id, so two groups given one id share their expansion.
  CompositionLocalProvider(
    LocalMillenniumSidebarGroupScope provides MillenniumSidebarGroupScope(
      expanded = state.isGroupExpanded(id),
      collapsible = collapsible,
      enabled = enabled,
      toggle = { state.toggleGroup(id) },
    ),
  ) {
    // Both paddings sit inside alpha, so a disabled group's label and items fade together. The
    // bottom groupSpacing (8 dp by default) is the gap between one group and the next.
    Column(
      modifier = modifier
        .fillMaxWidth()
        .alpha(properties.alpha)
        .padding(properties.contentPadding)
        .padding(bottom = properties.groupSpacing),
      verticalArrangement = Arrangement.spacedBy(properties.contentSpacing),
      content = content,
    )
  }
}

/**
 * The group's heading. It toggles the group on click only when the group is collapsible and
 * enabled.
 */
@Composable
fun MillenniumSidebarGroupLabel(
  text: String,
  modifier: Modifier = Modifier,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
) {
  val colors = MillenniumTheme.colors
  val group = LocalMillenniumSidebarGroupScope.current
  // With no enclosing group, or with a group that is not collapsible or is disabled, the label is
  // plain text with no pointer, click or hover background.
  val clickable = group != null && group.collapsible && group.enabled
  // Attached only through clickable below; when the label is not clickable no modifier uses it, so
  // isHovered stays false.
  val interactions = remember { MutableInteractionSource() }
  val isHovered by interactions.collectIsHoveredAsState()
  // Outside a group, group?.enabled == false is false, so the default variant applies.
  val properties = theme.group.resolve(if (group?.enabled == false) MillenniumControlState.Disabled else MillenniumControlState.Default)
  // A hovered clickable label takes labelHoveredBackground, or the bevel brush when that is unset.
  // Otherwise the chain falls to labelBackground and then to transparent.
  val background = (if (isHovered && clickable) properties.labelHoveredBackground ?: millenniumBevelBrush(colors) else null)
    ?: properties.labelBackground
    ?: SolidColor(Color.Transparent)
  Box(
    modifier = modifier
      .fillMaxWidth()
      .heightIn(min = properties.labelMinimumHeight)
      .millenniumSurface(
        background = background,
        shape = properties.labelShape,
        borderColor = properties.labelBorderColor,
        borderWidth = properties.labelBorderWidth,
        innerGlowColor = properties.labelInnerGlowColor,
      )
      .then(
        if (clickable) {
          // The indication is null, so hover shows only through the background above. The click
          // calls the group scope's toggle, which flips the expansion stored for this group's id.
          Modifier.millenniumActionPointer().clickable(interactions, null, role = Role.Button) { group.toggle() }
        } else {
          Modifier
        },
      )
      .padding(properties.labelPadding),
    contentAlignment = Alignment.CenterStart,
  ) {
    // Held to one line with the default overflow. A null labelForeground falls back to the theme's
    // muted color.
    BasicText(text, style = properties.labelStyle.copy(color = properties.labelForeground ?: colors.muted), maxLines = 1)
  }
}

/**
 * Shown while the enclosing group is expanded; it grows and shrinks over the group's
 * animationMillis.
 */
@Composable
fun MillenniumSidebarGroupContent(
  modifier: Modifier = Modifier,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
  content: @Composable ColumnScope.() -> Unit,
) {
  // Reads the default group variant even inside a disabled group, since only the timing and the
  // spacing are used here.
  val properties = theme.group.default
  // Always visible outside a group. Inside one, collapsing shrinks and fades the content over 180
  // ms by default, and the content leaves composition once the exit has finished.
  AnimatedVisibility(
    visible = LocalMillenniumSidebarGroupScope.current?.expanded ?: true,
    modifier = modifier,
    enter = expandVertically(tween(properties.animationMillis)) + fadeIn(tween(properties.animationMillis)),
    exit = shrinkVertically(tween(properties.animationMillis)) + fadeOut(tween(properties.animationMillis)),
  ) {
    Column(verticalArrangement = Arrangement.spacedBy(properties.contentSpacing), content = content)
  }
}

/**
 * Marks its items as one selectable group for accessibility and spaces them with the group's
 * contentSpacing (4 dp by default).
 */
@Composable
fun MillenniumSidebarMenu(
  modifier: Modifier = Modifier,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
  content: @Composable ColumnScope.() -> Unit,
) {
  Column(
    modifier = modifier.fillMaxWidth().selectableGroup(),
    verticalArrangement = Arrangement.spacedBy(theme.group.default.contentSpacing),
    content = content,
  )
}

/**
 * A rail entry styled by state like the bottom navigation items. While the rail is collapsed it
 * shows only its icon.
 */
@Composable
fun MillenniumSidebarItem(
  label: String,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
  selected: Boolean = false,
  enabled: Boolean = true,
  icon: ImageVector? = null,
  badge: String? = null,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
) {
  val colors = MillenniumTheme.colors
  // Outside a rail the item is never collapsed, so it always shows its label.
  val collapsed = LocalMillenniumSidebarScope.current?.collapsed ?: false
  // One source feeds the pressed, keyboard-focus and hover flags and is passed to selectable,
  // which emits those interactions.
  val interactions = remember { MutableInteractionSource() }
  val isPressed by interactions.collectIsPressedAsState()
  val isFocused by interactions.collectIsKeyboardFocusedAsState()
  val isHovered by interactions.collectIsHoveredAsState()
  // Folds the flags into the single state that picks the theme variant below and also drives
  // millenniumInteractionSurface; rail items always count as clickable.
  val state = listTileControlState(enabled, clickable = true, isPressed, isFocused, isHovered, selected)
  val properties = theme.item.resolve(state)
  // One tween, stateAnimationMillis long (150 ms by default), shared by the three color
  // animations.
  val animation = tween<Color>(durationMillis = properties.stateAnimationMillis)
  val foreground by animateColorAsState(
    properties.foreground ?: bottomNavigationItemForeground(colors, selected, enabled),
    animation,
  )
  // With no iconTint set, the tint follows the already animated foreground, so the icon and the
  // label fade in step.
  val iconTint by animateColorAsState(properties.iconTint ?: foreground, animation)
  // The first matching case wins. Keyboard focus shows accent even on a selected item, then
  // selected shows accentBottom, then hover or press shows the border color, and otherwise the
  // border is transparent. A theme borderColor overrides all of these.
  val borderColor by animateColorAsState(
    properties.borderColor ?: when {
      isFocused -> colors.accent
      selected -> colors.accentBottom
      isHovered || isPressed -> colors.border
      else -> Color.Transparent
    },
    animation,
  )
  // Elevation uses a spring with damping below 1 instead of the tween, so a change such as to the
  // last variant's 3 dp settles with a small overshoot.
  val shadowElevation by animateDpAsState(properties.shadowElevation, spring(dampingRatio = 0.76f, stiffness = Spring.StiffnessMediumLow))
  Box(
    modifier = modifier
      .millenniumActionPointer(enabled)
      .fillMaxWidth()
      .heightIn(min = properties.minimumHeight)
      .alpha(properties.alpha)
      .millenniumSurface(
        background = properties.background ?: when {
          // Selected is checked first, so a selected item keeps its gel background while pressed
          // or hovered.
          selected -> gelBrush(colors.accentTop, colors.accentBottom)
          isPressed -> millenniumBevelBrush(colors, inset = true)
          isHovered || isFocused -> millenniumBevelBrush(colors)
          else -> SolidColor(Color.Transparent)
        },
        shape = properties.shape,
        borderColor = borderColor,
        borderWidth = properties.borderWidth,
        shadowElevation = shadowElevation,
        innerGlowColor = properties.innerGlowColor
          ?: if (selected || isHovered || isFocused) colors.highlight.copy(alpha = 0.35f) else null,
      )
      .millenniumInteractionSurface(state, properties.shape, animationMillis = properties.stateAnimationMillis)
      .selectable(selected, interactions, null, enabled, Role.Tab, onClick),
    contentAlignment = Alignment.CenterStart,
  ) {
    // Drawn first and aligned CenterStart, so the indicator sits at the left edge, vertically
    // centered, with the row drawn after it on top.
    if (selected) {
      Box(
        Modifier
          .size(properties.selectedIndicatorWidth, properties.selectedIndicatorHeight)
          .background(properties.selectedIndicatorColor ?: colors.onAccent, RoundedCornerShape(50)),
      )
    }
    // A collapsed row centers the icon in the narrow rail; an expanded row puts iconLabelSpacing
    // (10 dp) between the icon, the label and the badge.
    Row(
      modifier = Modifier.fillMaxWidth().padding(properties.contentPadding),
      horizontalArrangement = if (collapsed) Arrangement.Center else Arrangement.spacedBy(properties.iconLabelSpacing),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      if (icon != null) {
        // The icon carries the label as its description only while collapsed, because then the
        // label text is not shown.
        MillenniumIcon(icon, if (collapsed) label else null, tint = iconTint, size = properties.iconSize)
      }
      // The label takes the remaining width with weight(1f), which pushes the badge to the end and
      // ellipsizes a long label before it reaches the badge.
      if (!collapsed) {
        BasicText(
          label,
          modifier = Modifier.weight(1f),
          style = properties.labelStyle.copy(color = foreground),
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
        // The badge is given the item's theme and is hidden along with the label while collapsed.
        if (badge != null) MillenniumSidebarBadge(badge, theme = theme)
      }
    }
  }
}

@Composable
fun MillenniumSidebarBadge(
  text: String,
  modifier: Modifier = Modifier,
  theme: MillenniumSidebarTheme = MillenniumTheme.sidebarTheme,
) {
  val colors = MillenniumTheme.colors
  // Only the default badge variant is read, so the item's hover or selection never changes the
  // badge.
  val properties = theme.badge.default
  // heightIn comes before padding, so the 18 dp minimum includes the 1 dp vertical padding; the
  // 50% corner shape turns short text into a pill.
  Box(
    modifier = modifier
      .heightIn(min = properties.minimumHeight)
      .millenniumSurface(
        background = properties.background ?: gelBrush(colors.accentTop, colors.accentBottom),
        shape = properties.shape,
        borderColor = properties.borderColor ?: colors.accentBottom,
        borderWidth = properties.borderWidth,
        innerGlowColor = properties.innerGlowColor ?: colors.highlight.copy(alpha = 0.35f),
      )
      .padding(properties.contentPadding),
    contentAlignment = Alignment.Center,
  ) {
    // A null foreground falls back to onAccent, the color paired with the accent gel used as the
    // default background.
    BasicText(text, style = properties.textStyle.copy(color = properties.foreground ?: colors.onAccent))
  }
}
