/*
 * Wraps a lambda as a ViewModelProvider.Factory whose create ignores the requested class and casts
 * the lambda's result.
 */
package ru.cyvolor.homemedkit.helpers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

fun <VM : ViewModel> viewModelFactory(initializer: () -> VM): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = initializer() as T
    }
