/*
 * Wraps an IntakeViewModel as a one-argument function that hands each IntakeEvent straight to its
 * onEvent.
 */
package ru.cyvolor.homemedkit.activities

import ru.cyvolor.homemedkit.viewModels.IntakeEvent
import ru.cyvolor.homemedkit.viewModels.IntakeViewModel

private class IntakeEventForwarder1(private val receiver: IntakeViewModel) :
        Function1<IntakeEvent, Unit> {
        override fun invoke(event: IntakeEvent) = receiver.onEvent(event)
    }
