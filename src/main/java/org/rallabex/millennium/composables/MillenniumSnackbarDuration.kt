package org.rallabex.millennium.composables

/**
 * How long a Millennium snackbar stays on screen, in [millis].
 *
 * - [Short] — 4 s.
 * - [Long] — 10 s.
 * - [Indefinite] — 0 ms.
 */
enum class MillenniumSnackbarDuration(val millis: Long) {
    Short(4_000L),
    Long(10_000L),
    Indefinite(0L)
}
