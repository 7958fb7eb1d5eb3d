/*
 * Runtime-visible annotation describing a module by name, package, top-level graph names and
 * nested result entries; both arrays default to empty.
 */
package _generated._ramcosta._composedestinations._moduleregistry

import kotlin.annotation.AnnotationRetention.RUNTIME

@Retention(RUNTIME)
internal annotation class _Info_3d3b5f6e_850d_4e3c_af58_1f935a919744(
    val moduleName: String,
    val packageName: String,
    val topLevelGraphs: Array<String> = [],
    val typeResults: Array<_Destination_Result_Info_3d3b5f6e_850d_4e3c_af58_1f935a919744> = [],
)
