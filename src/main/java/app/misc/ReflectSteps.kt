@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_PROPERTY_TYPE", "UNCHECKED_CAST")

package app.misc

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.SupertypeLoopChecker
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.deserialization.ClassDescriptorFactory
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.BinaryVersion
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.VersionRequirementTable
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AbstractDeserializedPackageFragmentProvider
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassData
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDataFinder
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ClassDeserializer
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationContext
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragment
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializedPackageFragmentImpl
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedContainerSource
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedMemberScope
import kotlin.reflect.jvm.internal.impl.types.AbstractTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.ErasureTypeAttributes
import kotlin.reflect.jvm.internal.impl.types.IntersectionTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeParameterUpperBoundEraser
import kotlin.reflect.jvm.internal.impl.types.TypeProjection
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner

// kotlin-reflect members under the names DispatchingLambda's compiled form reads them by. Members
// that kotlin-reflect keeps private or protected are reached by reflection.

private fun Any.get(owner: Class<*>, name: String): Any? =
    owner.getDeclaredField(name).apply { isAccessible = true }.get(this)

private fun Any.call(owner: Class<*>, name: String, vararg args: Pair<Class<*>, Any?>): Any? =
    owner.getDeclaredMethod(name, *args.map { it.first }.toTypedArray()).apply { isAccessible = true }
        .invoke(this, *args.map { it.second }.toTypedArray())

/** The package fragment the provider reads for [fqName], or null when it has none. */
internal fun AbstractDeserializedPackageFragmentProvider.d(fqName: FqName): DeserializedPackageFragment? =
    call(AbstractDeserializedPackageFragmentProvider::class.java, "findPackage", FqName::class.java to fqName)
        as DeserializedPackageFragment?

/** The components the provider's fragments are read with. */
internal val AbstractDeserializedPackageFragmentProvider.d: DeserializationComponents
    get() = get(AbstractDeserializedPackageFragmentProvider::class.java, "components") as DeserializationComponents

/** Sets the fragment up with [components]. */
internal fun DeserializedPackageFragment.W0(components: DeserializationComponents) = initialize(components)

/** The member scope of the fragment. */
internal fun DeserializedPackageFragment.v0(): MemberScope = getMemberScope()

/** The source the fragment's metadata came from, if the fragment keeps one. */
internal val DeserializedPackageFragment.u: DeserializedContainerSource?
    get() = if (this is DeserializedPackageFragmentImpl) {
        get(DeserializedPackageFragmentImpl::class.java, "containerSource") as DeserializedContainerSource?
    } else null

/** The names of the classes the scope declares. */
internal fun DeserializedMemberScope.m(): Set<Name> = `getClassNames$deserialization`()

/** The class id of the key. */
internal val ClassDeserializer.ClassKey.a: ClassId
    get() = call(ClassDeserializer.ClassKey::class.java, "getClassId") as ClassId

/** The class data of the key, when the caller already has it. */
internal val ClassDeserializer.ClassKey.b: ClassData?
    get() = call(ClassDeserializer.ClassKey::class.java, "getClassData") as ClassData?

/** The factories of classes that have no metadata of their own. */
internal val DeserializationComponents.k_2: Iterable<ClassDescriptorFactory>
    get() = fictitiousClassDescriptorFactories

/** The finder of class metadata. */
internal val DeserializationComponents.d: ClassDataFinder
    get() = classDataFinder

/** The provider of package fragments. */
internal val DeserializationComponents.f: kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider
    get() = packageFragmentProvider

/** A context for reading the declarations of [descriptor]. */
internal fun DeserializationComponents.a(
    descriptor: PackageFragmentDescriptor,
    nameResolver: NameResolver,
    typeTable: TypeTable,
    versionRequirementTable: VersionRequirementTable,
    metadataVersion: BinaryVersion,
    containerSource: DeserializedContainerSource?
): DeserializationContext =
    createContext(descriptor, nameResolver, typeTable, versionRequirementTable, metadataVersion, containerSource)

/** The class the factory makes for [classId], or null when it makes none. */
internal fun ClassDescriptorFactory.c(classId: ClassId): ClassDescriptor? = createClass(classId)

/** The metadata of [classId], or null when the finder has none. */
internal fun ClassDataFinder.j(classId: ClassId): ClassData? = findClassData(classId)

/** The name resolver of the class data. */
internal val ClassData.a: NameResolver
    get() = component1()

/** The class proto of the class data. */
internal val ClassData.b: ProtoBuf.Class
    get() = component2()

/** The metadata version of the class data. */
internal val ClassData.c: BinaryVersion
    get() = component3()

/** The source element of the class data. */
internal val ClassData.d: SourceElement
    get() = component4()

/** The id of the class this one is nested in, or null for a top-level class. */
internal fun ClassId.g(): ClassId? = outerClassId

/** The package of the class. */
internal fun ClassId.h(): FqName = packageFqName

/** The class's own name. */
internal fun ClassId.j(): Name = shortClassName

/** The type table of the class proto. */
internal val ProtoBuf.Class.X: ProtoBuf.TypeTable
    get() = typeTable

/** The version requirement table of the class proto. */
internal val ProtoBuf.Class.Z: ProtoBuf.VersionRequirementTable
    get() = versionRequirementTable

/** The member scope of the class. */
internal fun DeserializedClassDescriptor.a0(): DeserializedMemberScope =
    call(DeserializedClassDescriptor::class.java, "getMemberScope") as DeserializedMemberScope

/** The context the class was read in. */
internal val DeserializedClassDescriptor.E: DeserializationContext
    get() = c

/** The loop checker of the type constructor. */
internal fun AbstractTypeConstructor.c(): SupertypeLoopChecker =
    call(AbstractTypeConstructor::class.java, "getSupertypeLoopChecker") as SupertypeLoopChecker

/** The supertype the constructor takes when it has none, if any. */
internal fun AbstractTypeConstructor.b(): KotlinType? =
    call(AbstractTypeConstructor::class.java, "defaultSupertypeIfEmpty") as KotlinType?

/** The supertypes kept after loops were taken out. */
internal fun AbstractTypeConstructor.f(supertypes: List<*>): List<KotlinType> =
    call(AbstractTypeConstructor::class.java, "processSupertypesWithoutCycles", List::class.java to supertypes)
        as List<KotlinType>

/** All supertypes. */
internal val AbstractTypeConstructor.Supertypes.a: Collection<KotlinType>
    get() = call(AbstractTypeConstructor.Supertypes::class.java, "getAllSupertypes") as Collection<KotlinType>

/** The supertypes without loops. */
internal var AbstractTypeConstructor.Supertypes.b: List<KotlinType>
    get() = call(AbstractTypeConstructor.Supertypes::class.java, "getSupertypesWithoutCycles") as List<KotlinType>
    set(value) {
        call(AbstractTypeConstructor.Supertypes::class.java, "setSupertypesWithoutCycles", List::class.java to value)
    }

/** The constructor refined for the module [refiner] sees from. */
internal fun IntersectionTypeConstructor.c(refiner: KotlinTypeRefiner): IntersectionTypeConstructor = refine(refiner)

/** The intersection type of the constructor. */
internal fun IntersectionTypeConstructor.a(): SimpleType = createType()

/** The type parameter whose upper bound is erased. */
internal val TypeParameterUpperBoundEraser.DataToEraseUpperBound.a: TypeParameterDescriptor
    get() = call(TypeParameterUpperBoundEraser.DataToEraseUpperBound::class.java, "getTypeParameter") as TypeParameterDescriptor

/** The attributes the bound is erased under. */
internal val TypeParameterUpperBoundEraser.DataToEraseUpperBound.b: ErasureTypeAttributes
    get() = call(TypeParameterUpperBoundEraser.DataToEraseUpperBound::class.java, "getTypeAttr") as ErasureTypeAttributes

/** The type parameters already visited on the way here. */
internal val ErasureTypeAttributes.e: Set<TypeParameterDescriptor>?
    get() = visitedTypeParameters

/** The original of the type parameter. */
internal fun TypeParameterDescriptor.a(): TypeParameterDescriptor = original

/** The default type of the type parameter. */
internal fun TypeParameterDescriptor.j(): SimpleType = defaultType

/** The type constructor of the type parameter. */
internal fun TypeParameterDescriptor.w(): TypeConstructor = typeConstructor

/** The type a parameter erases to when its bounds give nothing better. */
internal fun TypeParameterUpperBoundEraser.j(attributes: ErasureTypeAttributes): KotlinType =
    call(TypeParameterUpperBoundEraser::class.java, "getDefaultType", ErasureTypeAttributes::class.java to attributes)
        as KotlinType

/** The erased upper bound of [parameter]. */
internal fun TypeParameterUpperBoundEraser.k(parameter: TypeParameterDescriptor, attributes: ErasureTypeAttributes): KotlinType =
    getErasedUpperBound(parameter, attributes)

/** The upper bounds substituted and erased. */
internal fun TypeParameterUpperBoundEraser.r(
    substitutor: TypeSubstitutor,
    bounds: List<KotlinType>,
    attributes: ErasureTypeAttributes
): Set<KotlinType> = call(
    TypeParameterUpperBoundEraser::class.java, "substituteErasedUpperBounds",
    TypeSubstitutor::class.java to substitutor, List::class.java to bounds,
    ErasureTypeAttributes::class.java to attributes
) as Set<KotlinType>

/** The step that turns erased bounds into projections. */
internal val TypeParameterUpperBoundEraser.b: Any
    get() = get(TypeParameterUpperBoundEraser::class.java, "projectionComputer")!!

/** The projection of [parameter] for its erased upper bound. */
internal fun kotlin.reflect.jvm.internal.impl.types.ErasureProjectionComputer.e(
    parameter: TypeParameterDescriptor,
    attributes: ErasureTypeAttributes,
    eraser: TypeParameterUpperBoundEraser,
    bound: KotlinType
): TypeProjection = computeProjection(parameter, attributes, eraser, bound)

/** The set itself, as the erasure step reads the bounds' backing store. */
internal val Set<KotlinType>.b: Set<KotlinType>
    get() = this

/** The number of types in the set. */
internal val Set<KotlinType>.w: Int
    get() = size
