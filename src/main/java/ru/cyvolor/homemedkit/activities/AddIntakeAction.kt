/*
 * Wraps an intake view model as a no-argument callback that sends the Add event each time it is
 * invoked.
 */
package ru.cyvolor.homemedkit.activities

import ru.cyvolor.homemedkit.viewModels.IntakeEvent
import ru.cyvolor.homemedkit.viewModels.IntakeViewModel

private class AddIntakeAction(private val viewModel: IntakeViewModel) : () -> Unit {
    override fun invoke() = viewModel.onEvent(IntakeEvent.Add)
}
