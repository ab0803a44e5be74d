package app.validation

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.util.OperatorNameConventions

/**
 * The names of the functions that [SpecialFunctionChecks] covers, as the Kotlin operator
 * conventions spell them.
 */
object StandardNames {
    val get: Name = OperatorNameConventions.GET
    val set: Name = OperatorNameConventions.SET
    val getValue: Name = OperatorNameConventions.GET_VALUE
    val setValue: Name = OperatorNameConventions.SET_VALUE
    val provideDelegate: Name = OperatorNameConventions.PROVIDE_DELEGATE
    val invoke: Name = OperatorNameConventions.INVOKE
    val contains: Name = OperatorNameConventions.CONTAINS
    val iterator: Name = OperatorNameConventions.ITERATOR
    val next: Name = OperatorNameConventions.NEXT
    val hasNext: Name = OperatorNameConventions.HAS_NEXT
    val rangeTo: Name = OperatorNameConventions.RANGE_TO
    val rangeUntil: Name = OperatorNameConventions.RANGE_UNTIL
    val equalsOperator: Name = OperatorNameConventions.EQUALS
    val compareTo: Name = OperatorNameConventions.COMPARE_TO
    val inc: Name = OperatorNameConventions.INC
    val dec: Name = OperatorNameConventions.DEC

    /** plus, minus, times, div, rem, rangeTo and rangeUntil, and the bitwise ones. */
    val binaryOperations: Set<Name> = OperatorNameConventions.BINARY_OPERATION_NAMES

    /** unaryPlus, unaryMinus and not. */
    val unaryOperations: Set<Name> = OperatorNameConventions.SIMPLE_UNARY_OPERATION_NAMES

    /** plusAssign, minusAssign, timesAssign, divAssign and remAssign. */
    val assignmentOperations: Set<Name> = OperatorNameConventions.ASSIGNMENT_OPERATIONS

    /** component1, component2 and on. */
    val componentRegex: Regex = OperatorNameConventions.COMPONENT_REGEX
}
