/*
 * Each invoke returns a new, separate MutableState that starts as an empty string.
 */
package ru.cyvolor.homemedkit.fragments

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object IntakesScreenTextState: () -> MutableState<String> {
    override fun invoke(): MutableState<String> =
        mutableStateOf("")
}
