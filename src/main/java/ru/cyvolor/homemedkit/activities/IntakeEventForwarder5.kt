/*
 * Adapts an IntakeViewModel to a plain IntakeEvent-to-Unit function by delegating each call to its
 * onEvent.
 */
package ru.cyvolor.homemedkit.activities

import ru.cyvolor.homemedkit.viewModels.IntakeEvent
import ru.cyvolor.homemedkit.viewModels.IntakeViewModel

private class IntakeEventForwarder5(private val receiver: IntakeViewModel) :
        Function1<IntakeEvent, Unit> {
        override fun invoke(event: IntakeEvent) = receiver.onEvent(event)
    }
