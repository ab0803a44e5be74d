@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PROPERTY_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE")

package app.ticket

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectJavaClassFinder
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.java.JavaClassFinder
import kotlin.reflect.jvm.internal.impl.load.java.lazy.JavaResolverComponents
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaClassMemberScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope
import kotlin.reflect.jvm.internal.impl.load.java.sources.JavaSourceElement
import kotlin.reflect.jvm.internal.impl.load.java.sources.JavaSourceElementFactory
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaClass
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement
import kotlin.reflect.jvm.internal.impl.load.kotlin.DeserializedDescriptorResolver
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.jvm.SyntheticJavaPartsProvider
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationConfiguration
import kotlin.reflect.jvm.internal.impl.storage.NotNullLazyValue
import kotlin.reflect.jvm.internal.impl.storage.StorageManager
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

// The kotlin-reflect members that TicketActionLambda's resolution steps use under their
// compiled names. Most are private to their classes, so they are reached by reflection.

private fun field(owner: Class<*>, name: String): Field =
    owner.getDeclaredField(name).apply { isAccessible = true }

private fun method(owner: Class<*>, name: String, vararg params: Class<*>): Method =
    owner.getDeclaredMethod(name, *params).apply { isAccessible = true }

private fun Method.call(target: Any?, vararg args: Any?): Any? =
    try {
        invoke(target, *args)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }

/** The names of the Java class's nested classes. */
val LazyJavaClassMemberScope.r: NotNullLazyValue<*>
    get() = field(LazyJavaClassMemberScope::class.java, "nestedClassIndex").get(this) as NotNullLazyValue<*>

/** The names of the nested classes that plugins generate for the class. */
val LazyJavaClassMemberScope.s: NotNullLazyValue<*>
    get() = field(LazyJavaClassMemberScope::class.java, "generatedNestedClassNames").get(this) as NotNullLazyValue<*>

/** The class's enum entries by name. */
val LazyJavaClassMemberScope.t: NotNullLazyValue<*>
    get() = field(LazyJavaClassMemberScope::class.java, "enumEntryIndex").get(this) as NotNullLazyValue<*>

/** The class the scope belongs to. */
val LazyJavaClassMemberScope.n: ClassDescriptor
    get() = field(LazyJavaClassMemberScope::class.java, "ownerDescriptor").get(this) as ClassDescriptor

/** The class's own methods named [name], without the built-in renames. */
@Suppress("UNCHECKED_CAST")
fun LazyJavaClassMemberScope.v(name: Name): Collection<SimpleFunctionDescriptor> =
    method(LazyJavaClassMemberScope::class.java, "searchMethodsByNameWithoutBuiltinMagic", Name::class.java)
        .call(this, name) as Collection<SimpleFunctionDescriptor>

/** The supertypes' methods named [name], without the built-in renames. */
@Suppress("UNCHECKED_CAST")
fun LazyJavaClassMemberScope.w(name: Name): Collection<SimpleFunctionDescriptor> =
    method(LazyJavaClassMemberScope::class.java, "searchMethodsInSupertypesWithoutBuiltinMagic", Name::class.java)
        .call(this, name) as Collection<SimpleFunctionDescriptor>

/** The storage manager. */
val JavaResolverComponents.a: StorageManager get() = storageManager

/** The Java class finder. */
val JavaResolverComponents.b: JavaClassFinder get() = finder

/** The compiled Kotlin class finder. */
val JavaResolverComponents.c: KotlinClassFinder get() = kotlinClassFinder

/** The resolver of compiled Kotlin classes' metadata. */
val JavaResolverComponents.d: DeserializedDescriptorResolver get() = deserializedDescriptorResolver

/** The factory of Java source elements. */
val JavaResolverComponents.j: JavaSourceElementFactory get() = sourceElementFactory

/** The provider of synthetic Java parts. */
val JavaResolverComponents.x: SyntheticJavaPartsProvider get() = syntheticPartsProvider

/** The class loader the reflective Java class finder loads from. */
val JavaClassFinder.e: ClassLoader
    get() = field(ReflectJavaClassFinder::class.java, "classLoader").get(this) as ClassLoader

/** The class loader the reflective Kotlin class finder loads from. */
val KotlinClassFinder.e: ClassLoader
    get() = field(ReflectKotlinClassFinder::class.java, "classLoader").get(this) as ClassLoader

/** The compiled Kotlin class for [classId], read with the metadata [version], held in its result role. */
fun KotlinClassFinder.v(classId: ClassId, version: MetadataVersion): S0.e_2? =
    (findKotlinClassOrContent(classId, version) as? KotlinClassFinder.Result.KotlinClass)
        ?.let { S0.e_2(it.kotlinJvmBinaryClass, 12) }

/** The source element of a Java element. */
fun JavaSourceElementFactory.b(element: JavaElement): JavaSourceElement = source(element)

/** The id of the class nested in this one as [name]. */
fun ClassId.d(name: Name): ClassId = createNestedClassId(name)

/** The package of the class. */
fun ClassId.h(): FqName = packageFqName

/** The class's name inside its package. */
fun ClassId.i(): FqName = relativeClassName

/** The class's name inside its package. */
val ClassId.b: FqName get() = relativeClassName

/** Whether the class is local. */
val ClassId.c: Boolean get() = isLocal

/** The name as text. */
fun FqName.b(): String = asString()

/** Whether this is the root (empty) name. */
fun FqName.d(): Boolean = isRoot

/** The enclosing name. */
fun FqName.e(): FqName = parent()

/** The requested class name. */
val LazyJavaPackageScope.FindClassRequest.a: Name
    get() = field(LazyJavaPackageScope.FindClassRequest::class.java, "name").get(this) as Name

/** The requested Java class, when known. */
val LazyJavaPackageScope.FindClassRequest.b: JavaClass?
    get() = field(LazyJavaPackageScope.FindClassRequest::class.java, "javaClass").get(this) as JavaClass?

/** The package fragment the scope belongs to. */
val LazyJavaPackageScope.o: LazyJavaPackageFragment
    get() = field(LazyJavaPackageScope::class.java, "ownerDescriptor").get(this) as LazyJavaPackageFragment

/** The resolver context of the scope. */
val LazyJavaPackageScope.b: LazyJavaResolverContext
    get() = field(LazyJavaScope::class.java, "c").get(this) as LazyJavaResolverContext

/** The package's name. */
val LazyJavaPackageFragment.m: FqName get() = fqName

/** The resolver's components. */
val LazyJavaResolverContext.e: JavaResolverComponents get() = components

/** The deserialization components. */
fun DeserializedDescriptorResolver.c(): DeserializationComponents = components

/** The metadata of a compiled Kotlin class, or null when it has none to read. */
fun DeserializedDescriptorResolver.f(kotlinClass: KotlinJvmBinaryClass): ClassData? =
    method(DeserializedDescriptorResolver::class.java, "readClassData\$descriptors_jvm", KotlinJvmBinaryClass::class.java)
        .call(this, kotlinClass) as ClassData?

/** The deserialization configuration. */
val DeserializationComponents.c: DeserializationConfiguration get() = configuration

/** The class deserializer. */
val DeserializationComponents.t: ClassDeserializer get() = classDeserializer

/** The class [classId] read from its metadata [classData]. */
fun ClassDeserializer.a(classId: ClassId, classData: ClassData): ClassDescriptor? = deserializeClass(classId, classData)

/** The Java class's fully qualified name (a class found by name always has one). */
fun JavaClass.c(): FqName = checkNotNull(fqName)

/** The reflected class. */
val ReflectKotlinClass.a: Class<*> get() = klass

/** The class's metadata header. */
val ReflectKotlinClass.b: KotlinClassHeader get() = classHeader

/** The kind of class file. */
val KotlinClassHeader.c: KotlinClassHeader.Kind get() = kind

/** The found class. */
val LazyJavaPackageScope.KotlinClassLookupResult.Found.j: ClassDescriptor
    get() = field(LazyJavaPackageScope.KotlinClassLookupResult.Found::class.java, "descriptor").get(this) as ClassDescriptor


/** Adds the nested class [name] that plugins generate for [owner] to [result]. */
fun SyntheticJavaPartsProvider.c(context: LazyJavaResolverContext, owner: ClassDescriptor, name: Name, result: MutableList<ClassDescriptor>) {
    generateNestedClass(owner, name, result, context)
}

/** The list's size. */
fun List<*>.b(): Int = size

/** The qualifiers known for each type index. */
val kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo.a: Map<Int, *>
    get() = getMap()

/** The type. */
val kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.AbstractSignatureParts.TypeAndDefaultQualifiers.a: Any?
    get() = field(javaClass, "type").get(this)

/** The resolver context of the signature's container. */
val kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureParts.d: Any
    get() = field(kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureParts::class.java, "containerContext").get(this)!!

/** Where in the container the qualifiers apply. */
val kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.SignatureParts.e: Any
    get() = getContainerApplicabilityType()

/** Whether the annotation is a type-use annotation that is newly supported. */
val kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaAnnotationDescriptor.g: Boolean
    get() = isFreshlySupportedTypeUseAnnotation()

/** The meta-annotation [fqName] on the class of [annotation], or null. */
fun kotlin.reflect.jvm.internal.impl.load.java.AnnotationTypeQualifierResolver.c(
    annotation: kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor,
    fqName: FqName,
): kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor? =
    method(
        kotlin.reflect.jvm.internal.impl.load.java.AbstractAnnotationTypeQualifierResolver::class.java,
        "findAnnotation", Any::class.java, FqName::class.java
    ).call(this, annotation, fqName) as kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor?

/** The enum entry names among [annotation]'s arguments (only its `value` one when [onlyValue]). */
@Suppress("UNCHECKED_CAST")
fun kotlin.reflect.jvm.internal.impl.load.java.AnnotationTypeQualifierResolver.a(
    annotation: kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor,
    onlyValue: Boolean,
): List<String> = (
    method(
        kotlin.reflect.jvm.internal.impl.load.java.AnnotationTypeQualifierResolver::class.java,
        "enumArguments", kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor::class.java,
        Boolean::class.javaPrimitiveType!!
    ).call(this, annotation, onlyValue) as Iterable<String>
).toList()

/** The nested classes a synthetic-parts provider added to [builder], as the built list (`buildList`). */
fun ib.a_2.w(builder: List<ClassDescriptor>): List<ClassDescriptor> = builder.toList()

/**
 * The compiled Kotlin class [klass] as kotlin-reflect reads it (`ReflectKotlinClass.create`), or
 * null when it has no Kotlin metadata. The factory is read from its static field, since Kotlin
 * takes the name Factory for the nested class.
 */
fun v8.a_2.v(klass: Class<*>): ReflectKotlinClass? =
    (field(ReflectKotlinClass::class.java, "Factory").get(null) as ReflectKotlinClass.Factory).create(klass)
