package r7

/** kotlin-reflect's descriptor renderer, built on a set of options ([k]). */
typealias g_2 = kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl
