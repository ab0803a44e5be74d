/*
 * Exposes moduleData, created lazily through ReflectProperties.lazySoft from an S_2 built with the
 * container and 10. The suppressions permit these internal references.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.reflection

import G7.S_2

import kotlin.reflect.jvm.internal.KDeclarationContainerImpl
import kotlin.reflect.jvm.internal.ReflectProperties

abstract class ModuleDataHolder(application: KDeclarationContainerImpl) {
    val moduleData by ReflectProperties.lazySoft(S_2(application, 10))
}
