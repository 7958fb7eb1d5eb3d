/*
 * Wraps an intake view model as a no-argument callback that sends the Update event each time it is
 * invoked.
 */
package ru.cyvolor.homemedkit.activities

import ru.cyvolor.homemedkit.viewModels.IntakeEvent
import ru.cyvolor.homemedkit.viewModels.IntakeViewModel

private class UpdateIntakeAction(private val viewModel: IntakeViewModel) : () -> Unit {
    override fun invoke() = viewModel.onEvent(IntakeEvent.Update)
}
