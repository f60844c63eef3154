/*
 * Defines a fixed set of vector icons, each built from a short list of path commands passed to the
 * private icon helper. The helper runs those commands into one stroked, unfilled path on a 24 by
 * 24 viewport, so every coordinate below lies in 0..24. Because there is no fill, paths that are
 * never closed draw as open lines and closed ones draw as outlines. The nested objects only group
 * icons under longer names, and all of them use the same helper.
 */
package org.rallabex.millennium.composables

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

object MillenniumIcons {
    /**
     * Two segments, from 4,12 down to 9,17 and then up to 20,6, make an open tick with no close().
     */
    val Check: ImageVector =
        icon("Check") {
            moveTo(4f, 12f)
            lineTo(9f, 17f)
            lineTo(20f, 6f)
        }

    /**
     * An open V pointing down, from 6,9 to its low point 12,15 and back up to 18,9, symmetric
     * about x 12.
     */
    val Chevron: ImageVector =
        icon("Chevron") {
            moveTo(6f, 9f)
            lineTo(12f, 15f)
            lineTo(18f, 9f)
        }

    /**
     * Alternates between tips on the viewport edges (12,2; 22,12; 12,22; 2,12) and inner corners
     * at 9 or 15, giving a four-pointed star.
     */
    val Sparkle: ImageVector =
        icon("Sparkle") {
            moveTo(12f, 2f)
            lineTo(15f, 9f)
            lineTo(22f, 12f)
            lineTo(15f, 15f)
            lineTo(12f, 22f)
            lineTo(9f, 15f)
            lineTo(2f, 12f)
            lineTo(9f, 9f)
            close()
        }

    /**
     * Each moveTo starts a new subpath, so the stems, the beam and the two curved note heads are
     * drawn as separate strokes.
     */
    val Music: ImageVector =
        icon("Music") {
            moveTo(9f, 18f)
            lineTo(9f, 5f)
            lineTo(20f, 3f)
            lineTo(20f, 16f)
            moveTo(9f, 16f)
            // The curve leaves the stem at 9,16 and rejoins it at 9,19, bowing left through
            // control points at x 2.
            curveTo(2f, 13f, 2f, 23f, 9f, 19f)
            moveTo(20f, 14f)
            curveTo(13f, 11f, 13f, 21f, 20f, 17f)
        }

    // Placeholders: one plain closed shape each.
    val Search: ImageVector =
        icon("Search") {
            moveTo(5f, 5f)
            lineTo(17f, 5f)
            lineTo(17f, 17f)
            lineTo(5f, 17f)
            close()
        }

    /**
     * Unlike Chevron this path is closed, so it draws a right-pointing triangle rather than an
     * open V.
     */
    val ChevronRight: ImageVector =
        icon("ChevronRight") {
            moveTo(9f, 6f)
            lineTo(15f, 12f)
            lineTo(9f, 18f)
            close()
        }

    val Fullscreen: ImageVector =
        icon("Fullscreen") {
            moveTo(4f, 4f)
            lineTo(20f, 4f)
            lineTo(20f, 20f)
            lineTo(4f, 20f)
            close()
        }

    val Reload: ImageVector =
        icon("Reload") {
            moveTo(12f, 4f)
            lineTo(20f, 12f)
            lineTo(12f, 20f)
            lineTo(4f, 12f)
            close()
        }

    val Close: ImageVector =
        icon("Close") {
            moveTo(6f, 6f)
            lineTo(18f, 6f)
            lineTo(12f, 18f)
            close()
        }

    /**
     * An octagon inside the 4..20 square: each corner is cut off 5 units along both edges, for
     * example 15,4 to 20,9.
     */
    val Block: ImageVector =
        icon("Block") {
            moveTo(9f, 4f)
            lineTo(15f, 4f)
            lineTo(20f, 9f)
            lineTo(20f, 15f)
            lineTo(15f, 20f)
            lineTo(9f, 20f)
            lineTo(4f, 15f)
            lineTo(4f, 9f)
            close()
        }

    val Prefs: ImageVector =
        icon("Prefs") {
            moveTo(12f, 3f)
            lineTo(20f, 8f)
            lineTo(20f, 16f)
            lineTo(12f, 21f)
            lineTo(4f, 16f)
            lineTo(4f, 8f)
            close()
        }

    /**
     * These nested objects give longer paths such as Assets.Packs.AkarIcons.CompactDisc, and the
     * two AkarIcons objects are separate objects despite sharing a name.
     */
    object Assets {
        object AkarIcons {
            val List: ImageVector =
                icon("List") {
                    moveTo(4f, 6f)
                    lineTo(20f, 6f)
                    lineTo(20f, 18f)
                    lineTo(4f, 18f)
                    close()
                }
        }

        object Packs {
            object AkarIcons {
                /**
                 * The same diamond as Reload, but reaching 3 and 21 instead of 4 and 20.
                 */
                val CompactDisc: ImageVector =
                    icon("CompactDisc") {
                        moveTo(12f, 3f)
                        lineTo(21f, 12f)
                        lineTo(12f, 21f)
                        lineTo(3f, 12f)
                        close()
                    }
            }
        }

        object FluentIcons {
            val Save: ImageVector =
                icon("Save") {
                    moveTo(4f, 4f)
                    lineTo(20f, 4f)
                    lineTo(20f, 20f)
                    lineTo(4f, 20f)
                    close()
                }
        }
    }

    // Builds a 24x24 stroked, round-capped outline icon from the given path.
    private fun icon(
        name: String,
        block: PathBuilder.() -> Unit,
    ): ImageVector {
        // The viewport maps path units one to one onto the default 24 dp size, so one unit is 1 dp
        // unless the icon is drawn at another size.
        val builder =
            ImageVector.Builder(
                name = name,
                defaultWidth = 24.dp,
                defaultHeight = 24.dp,
                viewportWidth = 24f,
                viewportHeight = 24f,
            )
        val stroke = SolidColor(Color.Black)
        // The width is in viewport units, so it is 1.8 dp at 24 dp and scales with the icon.
        val strokeLineWidth = 1.8f
        val strokeLineCap = StrokeCap.Round
        val strokeLineJoin = StrokeJoin.Round
        // The fill type only shapes filled areas, and fill is null below, so it has no visible
        // effect here.
        val pathFillType = DefaultFillType
        // The caller's commands run on a fresh builder, and its nodes become the data of the
        // single path.
        val pathBuilder = PathBuilder()
        pathBuilder.block()
        // Trim values 0, 1 and 0 draw the whole path, and the miter limit is unused because joins
        // are round.
        builder.addPath(
            pathData = pathBuilder.nodes,
            pathFillType = pathFillType,
            name = "",
            fill = null,
            fillAlpha = 1f,
            stroke = stroke,
            strokeAlpha = 1f,
            strokeLineWidth = strokeLineWidth,
            strokeLineCap = strokeLineCap,
            strokeLineJoin = strokeLineJoin,
            strokeLineMiter = 4f,
            trimPathStart = 0f,
            trimPathEnd = 1f,
            trimPathOffset = 0f,
        )
        return builder.build()
    }
}
