/*
 * Gives a drawer exactly two states, Closed and Open.
 */
package org.rallabex.millennium.composables

enum class MillenniumDrawerValue {
    Closed,
    Open,
}
