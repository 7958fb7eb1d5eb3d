/*
 * Binds a MedicineViewModel instance into a callable reference of arity one that delivers each
 * MedicineEvent it receives to onEvent.
 */
package ru.cyvolor.homemedkit.activities

import kotlin.jvm.internal.FunctionReferenceImpl
import ru.cyvolor.homemedkit.viewModels.MedicineEvent
import ru.cyvolor.homemedkit.viewModels.MedicineViewModel

internal class MedicineEventRef3(receiver: Any?) : FunctionReferenceImpl(
    1, receiver, MedicineViewModel::class.java,
    "onEvent", "onEvent(Lru/cyvolor/homemedkit/viewModels/MedicineEvent;)V",
    0) , Function1<MedicineEvent, Any?>
{
    /**
     * Casting the stored receiver means it must be a MedicineViewModel, or the call throws
     * ClassCastException before onEvent runs.
     */
    override fun invoke(event: MedicineEvent) = (receiver as MedicineViewModel).onEvent(event)
    
}
