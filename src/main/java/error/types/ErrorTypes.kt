/*
 * Provides error-type placeholders: a shared error module and error class, two prebuilt error
 * types, and factories that wrap a kind and its format parameters into ErrorTypeBase,
 * ErrorTypeWithFormat or ErrorTypeScope objects. createErrorTypeByKind builds an
 * ErrorTypeConstructor and hands it to createErrorTypeWithScope, which nests a simple error type
 * named after that constructor. isErrorType tells whether a declaration belongs to the error class
 * or module.
 */
package error.types

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor as Declaration
import java.util.Arrays
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor

object ErrorTypes {
    val errorModule = ErrorModule

    val errorClass = ErrorClass(Name.special(String.format("<Error class: %s>", "unknown class")))

    val cyclicSupertypes = createErrorTypeByKind(
        ErrorTypeKind.CYCLIC_SUPERTYPES
    )

    val errorPropertyType = createErrorTypeByKind(ErrorTypeKind.ERROR_PROPERTY_TYPE)

    val errorProperties: Set<ErrorTypeNameHolder> = setOf(ErrorTypeNameHolder())

    /**
     * nullable picks the class: true gives ErrorTypeWithFormat and false gives ErrorTypeBase, and
     * each branch passes on its own copy of formatParams.
     */
    fun createErrorType(kind: Int, nullable: Boolean, vararg formatParams: String): ErrorTypeBase {
        return if (nullable) {
            val params = Arrays.copyOf(formatParams, formatParams.size)
            val paramsCopy = Arrays.copyOf(params, params.size)
            ErrorTypeWithFormat(kind, *paramsCopy)
        } else {
            val params = Arrays.copyOf(formatParams, formatParams.size)
            ErrorTypeBase(kind, *params)
        }
    }

    fun createSimpleErrorType(kind: Int, vararg formatParams: String): ErrorTypeBase {
        return createErrorType(kind, false, *Arrays.copyOf(formatParams, formatParams.size))
    }

    fun createErrorTypeByKind(kind: ErrorTypeKind, vararg formatParams: String): ErrorTypeScope {
        val emptyArguments = emptyList<Any?>()
        val params = Arrays.copyOf(formatParams, formatParams.size)
        return createErrorTypeWithScope(kind, emptyArguments, createErrorConstructor(kind, *Arrays.copyOf(params, params.size)), *Arrays.copyOf(params, params.size))
    }

    fun createErrorConstructor(kind: ErrorTypeKind, vararg formatParams: String): ErrorTypeConstructor {
        return ErrorTypeConstructor(kind, *Arrays.copyOf(formatParams, formatParams.size))
    }

    fun createErrorTypeWithScope(kind: ErrorTypeKind, list: List<*>, constructor: TypeConstructor, vararg formatParams: String): ErrorTypeScope {
        // The nested simple type always uses kind 7 with the constructor's toString as its only
        // format parameter, and the scope is built with false.
        return ErrorTypeScope(constructor, createSimpleErrorType(7, constructor.toString()), kind, list, false, *Arrays.copyOf(formatParams, formatParams.size))
    }

    fun isErrorType(declaration: Declaration?): Boolean {
        // A null declaration gives false; otherwise it matches the error class itself, any
        // declaration whose direct container is an error class, or the error module.
        return declaration != null && (declaration is ErrorClass || declaration.containingDeclaration is ErrorClass || declaration == errorModule)
    }
}
