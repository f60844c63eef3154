/*
 * Draws a row of selectable tabs and the panel for the chosen tab, using UnstyledTabGroup for the
 * selection and for pairing each tab with its panel. Each visual setting comes from the explicit
 * argument first, then from the theme's properties, and for colors and brushes finally from
 * MillenniumTheme.colors. The list splits its measured width into equal slots and springs one
 * indicator box to the selected slot. The row's measured height is written into listHeight state,
 * which sizes that indicator. Each tab picks a control state from its own interaction source and
 * reads the matching theme properties, and the panel area switches through an AnimatedContent
 * whose slide direction follows the order of the tabs.
 */
package org.rallabex.millennium.composables

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composeunstyled.LocalTextStyle
import com.composeunstyled.Tab
import com.composeunstyled.TabList
import com.composeunstyled.TabPanel
import com.composeunstyled.Text
import com.composeunstyled.UnstyledTabGroup
import org.rallabex.millennium.theme.MillenniumControlState
import org.rallabex.millennium.theme.MillenniumControlStateProperty
import org.rallabex.millennium.theme.MillenniumPreview
import org.rallabex.millennium.theme.MillenniumTheme
import org.rallabex.millennium.theme.collectIsKeyboardFocusedAsState
import org.rallabex.millennium.theme.millenniumActionPointer
import org.rallabex.millennium.theme.millenniumBevelBrush
import org.rallabex.millennium.theme.millenniumInteractionSurface
import org.rallabex.millennium.theme.millenniumSurface
import org.rallabex.millennium.theme.gelBrush

/**
 * Default tab-group theme: one base set of properties plus per-state overrides of it.
 */
public fun defaultMillenniumTabGroupTheme(): MillenniumTabGroupTheme {
  val controlShape = RoundedCornerShape(10.dp)
  val tabShape = RoundedCornerShape(8.dp)
  val textStyle =
    TextStyle(
      fontSize = 14.sp,
      fontWeight = FontWeight.SemiBold,
      lineHeight = 20.sp,
    )
  // Fields not set here take the data class's defaults, and the brush and color fields read as
  // null fall through to MillenniumTheme.colors in MillenniumTabGroup.
  val base =
    MillenniumTabGroupThemeProperties(
      listShape = controlShape,
      listBorderWidth = 1.dp,
      listPadding = 4.dp,
      listInnerSpacing = 4.dp,
      groupContentSpacing = 16.dp,
      tabShape = tabShape,
      tabTextStyle = textStyle,
      minimumTabHeight = 44.dp,
      tabPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
      stateAnimationMillis = 140,
    )

  // One entry per control state, in the order the state property declares them.
  return MillenniumTabGroupTheme(
    states =
      MillenniumControlStateProperty(
        base,
        base.copy(alpha = 0.97f),
        base.copy(listBorderWidth = 2.dp),
        base.copy(alpha = 0.9f),
        base.copy(alpha = 0.45f),
        base,
        base.copy(listBorderWidth = 2.dp),
      )
  )
}

/**
 * Tab group built on [UnstyledTabGroup]: a list surface with a sliding indicator behind the
 * selected tab, and the panel of [selectedTab] shown inside one [AnimatedContent].
 * Every argument left null falls back to [theme].
 */
@Composable
public fun <T> MillenniumTabGroup(
  selectedTab: T,
  onSelectedTabChange: (T) -> Unit,
  tabs: List<T>,
  modifier: Modifier = Modifier,
  tabLabel: (T) -> String = { it.toString() },
  listBackground: Brush? = null,
  listShape: Shape? = null,
  listBorderColor: Color? = null,
  listBorderWidth: Dp? = null,
  listPadding: Dp? = null,
  listInnerSpacing: Dp? = null,
  groupContentSpacing: Dp? = null,
  tabShape: Shape? = null,
  selectedTabBackground: Brush? = null,
  unselectedTabBackground: Brush? = null,
  selectedTabForeground: Color? = null,
  unselectedTabForeground: Color? = null,
  tabTextStyle: TextStyle? = null,
  tabBorderWidth: Dp? = null,
  tabElevation: Dp? = null,
  tabGlowColor: Color? = null,
  minimumTabHeight: Dp? = null,
  tabPadding: PaddingValues? = null,
  stateAnimationMillis: Int? = null,
  panelAnimationMillis: Int? = null,
  alpha: Float? = null,
  theme: MillenniumTabGroupTheme = MillenniumTheme.tabGroupTheme,
  panel: @Composable (T) -> Unit,
) {
  val colors = MillenniumTheme.colors
  // Values that style the whole list (background, shape, borders, padding, spacing, sizes) are
  // read from the default state only, whatever the tabs' current states are. Per-tab values
  // further down are looked up per state.
  val defaultProperties = theme.states.default
  // The fallback order is the argument, then the theme's default-state brush, then a bevel built
  // from the theme colors.
  val listBackgroundBrush =
    listBackground
      ?: defaultProperties.listBackground
      ?: millenniumBevelBrush(colors)
  val resolvedListBorderColor = listBorderColor ?: defaultProperties.listBorderColor ?: colors.border
  val resolvedListInnerSpacing = listInnerSpacing ?: defaultProperties.listInnerSpacing
  val resolvedMinimumTabHeight = minimumTabHeight ?: defaultProperties.minimumTabHeight
  val resolvedTabShape = tabShape ?: defaultProperties.tabShape
  val resolvedTabBorderWidth = tabBorderWidth ?: defaultProperties.tabBorderWidth
  val resolvedTabElevation = tabElevation ?: defaultProperties.tabElevation
  val resolvedPanelAnimationMillis =
    panelAnimationMillis ?: defaultProperties.panelAnimationMillis
  // indexOf returns -1 when selectedTab is not in tabs, and clamping it to 0 keeps the indicator
  // offset at slot 0. In that case the contains check further down skips drawing the indicator.
  val selectedIndex = tabs.indexOf(selectedTab).coerceAtLeast(0)
  val density = LocalDensity.current
  // This starts at the minimum tab height until the tab Row reports its measured height. The
  // indicator reads it in the same pass, so it can lag one layout behind a change in the row
  // height.
  var listHeight by remember { mutableStateOf(resolvedMinimumTabHeight) }

  // Selection is controlled: the value and the callback pass straight through, and no selected tab
  // is stored here.
  UnstyledTabGroup(
    selectedTab,
    onSelectedTabChange,
    tabs,
    modifier,
  ) {
    // The gap between the tab list and the panel below comes from groupContentSpacing.
    Column(
      verticalArrangement =
        Arrangement.spacedBy(groupContentSpacing ?: defaultProperties.groupContentSpacing),
      horizontalAlignment = Alignment.Start,
    ) {
      // The list padding sits inside the surface and its border, so the slots measured below lie
      // inside that padding.
      TabList(
        modifier =
          Modifier
            .fillMaxWidth()
            .millenniumSurface(
              background = listBackgroundBrush,
              shape = listShape ?: defaultProperties.listShape,
              borderColor = resolvedListBorderColor,
              borderWidth = listBorderWidth ?: defaultProperties.listBorderWidth,
            )
            .padding(listPadding ?: defaultProperties.listPadding)
      ) {
        // BoxWithConstraints supplies maxWidth, the padded inner width from which the slot widths
        // are computed.
        BoxWithConstraints(
          modifier =
            Modifier
              .fillMaxWidth(),
        ) {
          // coerceAtLeast(1) keeps the division defined for an empty list. For example, 300.dp
          // wide with 3 tabs and 4.dp spacing gives totalSpacing 8.dp and tabWidth (300 − 8) / 3 ≈
          // 97.33.dp. This matches what the Row below gives each tab through weight(1f) and
          // spacedBy.
          val tabCount = tabs.size.coerceAtLeast(1)
          val totalSpacing = resolvedListInnerSpacing * (tabCount - 1)
          val tabWidth = (maxWidth - totalSpacing) / tabCount

          // Slot i starts at i × (tabWidth + spacing). With the numbers above, index 2 gives
          // (97.33 + 4) × 2 ≈ 202.67.dp, and the spring moves the box between slots whenever
          // selectedIndex or the width changes.
          val indicatorOffset by
            animateDpAsState(
              targetValue = (tabWidth + resolvedListInnerSpacing) * selectedIndex,
              animationSpec = spring(dampingRatio = 0.78f, stiffness = Spring.StiffnessMediumLow),
            )

          // The indicator always uses the Selected state's properties, even while the selected tab
          // itself is hovered or pressed.
          val selectedProperties =
            theme.states.resolve(MillenniumControlState.Selected)
          val selectedBackground =
            selectedTabBackground
              ?: selectedProperties.selectedTabBackground
              ?: gelBrush(colors.accentTop, colors.accentBottom)
          // An explicit listBorderColor argument also colors the indicator's border, ahead of the
          // Selected state's own border color.
          val selectedBorderColor =
            listBorderColor
              ?: selectedProperties.listBorderColor
              ?: colors.accentBottom

          // The indicator is declared before the Row, so it is drawn underneath the tabs and shows
          // through the selected tab's transparent background.
          if (tabs.isNotEmpty() && tabs.contains(selectedTab)) {
            Box(
              modifier =
                Modifier
                  .offset(x = indicatorOffset)
                  .width(tabWidth)
                  .height(listHeight)
                  .millenniumSurface(
                    background = selectedBackground,
                    shape = resolvedTabShape,
                    borderColor = selectedBorderColor,
                    borderWidth = resolvedTabBorderWidth,
                    shadowElevation = resolvedTabElevation,
                    innerGlowColor = tabGlowColor ?: selectedProperties.tabGlowColor ?: colors.highlight.copy(alpha = 0.5f),
                  ),
            )
          }

          // The measured row height sizes the sliding indicator.
          val onSizeChanged = remember(density) {
            { size: IntSize ->
              if (size.height > 0) {
                // The pixel height is converted with the density this lambda was remembered with.
                // The remember key rebuilds the lambda when the density changes, and the
                // size.height > 0 check means a height of zero never replaces the last good value.
                listHeight = with(density) { size.height.toDp() }
              }
            }
          }

          // Top alignment together with heightIn lets a tall label grow its own tab. The row then
          // takes the height of its tallest tab, and that height becomes the height of the
          // indicator.
          Row(
            modifier =
              Modifier
                .fillMaxWidth()
                .onSizeChanged(onSizeChanged),
            horizontalArrangement = Arrangement.spacedBy(resolvedListInnerSpacing),
            verticalAlignment = Alignment.Top,
          ) {
            tabs.forEach { tab ->
              val selected = tab == selectedTab
              // The source is keyed on the tab value, so a position in the list that gets a
              // different tab also gets a fresh source and no leftover press or hover state.
              val interactionSource = remember(tab) { MutableInteractionSource() }
              val pressed by interactionSource.collectIsPressedAsState()
              val focused by interactionSource.collectIsKeyboardFocusedAsState()
              val hovered by interactionSource.collectIsHoveredAsState()
              // Interaction outranks selection. A selected tab under the pointer resolves to
              // Hovered, so its alpha, padding and timing come from the Hovered entry, while its
              // colors still follow the selected branch below.
              val state =
                when {
                  pressed -> MillenniumControlState.Pressed
                  focused -> MillenniumControlState.Focused
                  hovered -> MillenniumControlState.Hovered
                  selected -> MillenniumControlState.Selected
                  else -> MillenniumControlState.Default
                }
              val properties =
                theme.states.resolve(state)
              // An explicit stateAnimationMillis overrides the per-state value for every tab and
              // every state.
              val animationMillis =
                stateAnimationMillis ?: properties.stateAnimationMillis

              // An explicit alpha is used for every state, so state-specific theme alphas are then
              // ignored.
              val tabAlpha by
                animateFloatAsState(
                  targetValue = alpha ?: properties.alpha,
                  animationSpec = tween(durationMillis = animationMillis),
                )

              // Pressing shrinks a tab to 96% of its size. Hovering enlarges only unselected tabs,
              // by 1.5%, so the selected tab keeps the size of the unscaled indicator behind it.
              val tabScale by
                animateFloatAsState(
                  targetValue =
                    when {
                      pressed -> 0.96f
                      hovered && !selected -> 1.015f
                      else -> 1f
                    },
                  animationSpec = spring(dampingRatio = 0.7f, stiffness = Spring.StiffnessMedium),
                )

              val tabBackground =
                if (selected) {
                  // The selected tab stays transparent so that the animated indicator underneath
                  // supplies its background.
                  Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
                } else {
                  // A background from the argument or the theme replaces the built-in hover and
                  // press tint entirely. Without one, the accent tint runs from 0.08 to 0.03 alpha
                  // when hovered and from 0.14 to 0.07 when pressed.
                  unselectedTabBackground
                    ?: properties.unselectedTabBackground
                    ?: if (!hovered && !pressed) {
                      Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
                    } else {
                      Brush.verticalGradient(
                        listOf(
                          colors.accent.copy(alpha = if (pressed) 0.14f else 0.08f),
                          colors.accent.copy(alpha = if (pressed) 0.07f else 0.03f),
                        )
                      )
                    }
                }

              // Unselected tabs switch from the muted color to the text color when hovered or
              // focused, unless a foreground is given explicitly.
              val tabForegroundColor =
                if (selected) {
                  selectedTabForeground
                    ?: properties.selectedTabForeground
                    ?: colors.onAccent
                } else {
                  unselectedTabForeground
                    ?: properties.unselectedTabForeground
                    ?: if (hovered || focused) colors.text else colors.muted
                }

              val animatedTabForeground by
                animateColorAsState(
                  targetValue = tabForegroundColor,
                  animationSpec = tween(durationMillis = animationMillis),
                )

              // graphicsLayer comes before alpha and the surface, so the scale also applies to the
              // tab's border and background. The padding is applied last, inside both surfaces.
              val tabModifier =
                Modifier
                  .millenniumActionPointer()
                  .weight(1f)
                  .heightIn(min = resolvedMinimumTabHeight)
                  .graphicsLayer {
                    scaleX = tabScale
                    scaleY = tabScale
                  }
                  .alpha(tabAlpha)
                  .millenniumSurface(
                    background = tabBackground,
                    shape = resolvedTabShape,
                    borderColor =
                      when {
                        // Focus draws an accent ring ahead of the hover outline, and a selected
                        // tab gets no hover outline because the indicator already frames it.
                        focused -> colors.accent
                        hovered && !selected -> colors.border
                        else -> null
                      },
                    borderWidth =
                      when {
                        // The focus ring is at least 2.dp, or the tab border width if that is
                        // larger.
                        focused -> maxOf(2.dp, resolvedTabBorderWidth)
                        hovered && !selected -> 1.dp
                        else -> 0.dp
                      },
                  )
                  .millenniumInteractionSurface(
                    state = state,
                    shape = resolvedTabShape,
                    animationMillis = animationMillis,
                  )
                  .padding(tabPadding ?: properties.tabPadding)

              // With indication set to null, the only visual feedback for press and hover is what
              // the modifier chain above draws.
              Tab(
                value = tab,
                modifier = tabModifier,
                indication = null,
                interactionSource = interactionSource,
                contentAlignment = Alignment.Center,
              ) {
                // merge applies the theme text style over the inherited one, and then copy
                // replaces its color with the animated foreground, so a color in tabTextStyle has
                // no effect.
                CompositionLocalProvider(
                  LocalTextStyle provides
                    LocalTextStyle.current.merge(tabTextStyle ?: properties.tabTextStyle)
                      .copy(color = animatedTabForeground)
                ) {
                  Text(tabLabel(tab))
                }
              }
            }
          }
        }
      }

      // forward compares list positions, and a tab missing from the list counts as -1. Going from
      // index 2 to index 0 gives forward false, so on a 360 px panel the new content enters from
      // −30 px and the old one exits toward +22 px. With 300 ms, the exit fade takes 195 ms and
      // the slide and scale take 225 ms, with floors of 80 and 90 ms.
      AnimatedContent(
        targetState = selectedTab,
        transitionSpec = {
          val fromIndex = tabs.indexOf(initialState)
          val toIndex = tabs.indexOf(targetState)
          val forward = toIndex >= fromIndex
          (
            fadeIn(
              animationSpec =
                tween(
                  durationMillis = resolvedPanelAnimationMillis,
                  delayMillis = 0,
                  easing = FastOutSlowInEasing,
                )
            ) +
              slideInHorizontally(
                animationSpec = spring(dampingRatio = 0.82f, stiffness = Spring.StiffnessMediumLow),
              ) { fullWidth ->
                if (forward) fullWidth / 12 else -fullWidth / 12
              } + scaleIn(
                animationSpec = spring(dampingRatio = 0.82f, stiffness = Spring.StiffnessMediumLow),
                initialScale = 0.985f,
              )
          ) togetherWith
            (
              fadeOut(
                animationSpec =
                  tween(
                    durationMillis =
                      (resolvedPanelAnimationMillis * 0.65f).toInt().coerceAtLeast(80),
                    delayMillis = 0,
                    easing = FastOutLinearInEasing,
                  )
              ) +
                slideOutHorizontally(
                  animationSpec =
                    tween(
                      durationMillis =
                        (resolvedPanelAnimationMillis * 0.75f).toInt().coerceAtLeast(90),
                      delayMillis = 0,
                      easing = FastOutLinearInEasing,
                    )
                ) { fullWidth ->
                  if (forward) -fullWidth / 16 else fullWidth / 16
                } + scaleOut(
                  animationSpec =
                    tween(
                      durationMillis =
                        (resolvedPanelAnimationMillis * 0.75f).toInt().coerceAtLeast(90),
                    ),
                  targetScale = 0.99f,
                )
            )
        },
      ) { key ->
        TabPanel(value = key) {
          // The panel is given the transition key rather than selectedTab, so an outgoing panel
          // keeps showing its own tab while it animates out.
          panel(key)
        }
      }
    }
  }
}

/**
 * This shows the controlled pattern: the caller holds the selection and updates it from
 * onSelectedTabChange.
 */
@Preview
@Composable
private fun MillenniumTabGroupPreview() {
    MillenniumPreview {
        var selected by remember { mutableStateOf("First") }
        MillenniumTabGroup(
            selectedTab = selected,
            onSelectedTabChange = { selected = it },
            tabs = listOf("First", "Second", "Third"),
        ) { tab ->
            Text(tab)
        }
    }
}
