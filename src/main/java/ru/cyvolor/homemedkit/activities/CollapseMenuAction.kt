/*
 * Closes a menu by setting its shared expanded flag to false when invoked.
 */
package ru.cyvolor.homemedkit.activities

import androidx.compose.runtime.MutableState

private class CollapseMenuAction(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
