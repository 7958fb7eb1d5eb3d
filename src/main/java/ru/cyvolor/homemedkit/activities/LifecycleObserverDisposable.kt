/*
 * Returned from a DisposableEffect, it detaches the given observer from its lifecycle when the
 * effect leaves composition or its keys change.
 */
package ru.cyvolor.homemedkit.activities

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

private class LifecycleObserverDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() = lifecycle.removeObserver(observer)
}
