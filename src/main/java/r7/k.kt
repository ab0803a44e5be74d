package r7

/** The options of kotlin-reflect's descriptor renderer ([g_2]). */
typealias k = kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererOptionsImpl
