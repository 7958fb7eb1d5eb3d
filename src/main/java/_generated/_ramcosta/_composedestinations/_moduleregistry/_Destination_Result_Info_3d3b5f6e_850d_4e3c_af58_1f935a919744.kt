/*
 * Runtime-visible annotation recording a destination, its result type name and whether that result
 * may be null.
 */
package _generated._ramcosta._composedestinations._moduleregistry

import kotlin.annotation.AnnotationRetention.RUNTIME

@Retention(RUNTIME)
internal annotation class _Destination_Result_Info_3d3b5f6e_850d_4e3c_af58_1f935a919744(
    val destination: String,
    val resultType: String,
    val isResultNullable: Boolean
)
