/*
 * Resolves typed navigation arguments from a back-stack entry or a SavedStateHandle. The reified
 * extensions pass T's class to the public navArgs overloads. Those look up the destination spec
 * for that class, let the spec read the arguments from the container, and cast the result back to
 * T.
 */
package com.ramcosta.composedestinations.generated

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavBackStackEntry

import com.ramcosta.composedestinations.generated.destinations.IntakeScreenDestination
import com.ramcosta.composedestinations.generated.destinations.IntakeScreenDestinationNavArgs
import com.ramcosta.composedestinations.generated.destinations.MedicineScreenDestination
import com.ramcosta.composedestinations.generated.destinations.MedicineScreenDestinationNavArgs
import com.ramcosta.composedestinations.spec.TypedDestinationSpec

/**
 * Extension used to retrieve the navigation arguments of type [T] from this [SavedStateHandle].
 */
public inline fun <reified T : Any> SavedStateHandle.navArgs(): T {
    // Reified T lets a caller write handle.navArgs<IntakeScreenDestinationNavArgs>() without
    // passing a Class.
    return navArgs(T::class.java, this)
}

/**
 * Extension used to retrieve the navigation arguments of type [T] from this [NavBackStackEntry].
 */
public inline fun <reified T : Any> NavBackStackEntry.navArgs(): T {
    return navArgs(T::class.java, this)
}

@Suppress("UNCHECKED_CAST")
public fun <T : Any> navArgs(argsClass: Class<T>, argsContainer: NavBackStackEntry): T {
    // The cast is unchecked, so T is correct only if destinationWithArgsType maps the class to a
    // matching destination.
    return destinationWithArgsType(argsClass).argsFrom(argsContainer) as T
}

@Suppress("UNCHECKED_CAST")
public fun <T : Any> navArgs(argsClass: Class<T>, argsContainer: SavedStateHandle): T {
    return destinationWithArgsType(argsClass).argsFrom(argsContainer) as T
}

@Suppress("UNCHECKED_CAST")
private fun <T> destinationWithArgsType(argsClass: Class<T>): TypedDestinationSpec<*> {
    // Matching is by exact class equality, so a subclass or any other class reaches the else
    // branch, where error throws IllegalStateException.
    return when (argsClass) {
        IntakeScreenDestinationNavArgs::class.java -> IntakeScreenDestination as TypedDestinationSpec<*>
        MedicineScreenDestinationNavArgs::class.java -> MedicineScreenDestination as TypedDestinationSpec<*>
        else -> error("Class $argsClass is not a destination arguments class known by this module!")
    }
}
