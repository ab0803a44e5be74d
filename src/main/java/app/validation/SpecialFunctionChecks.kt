/*
 * Builds a read-only list of rules, once on first use of this ModifierChecks object. The rules
 * cover functions named get, set, getValue, setValue, provideDelegate, invoke, contains, iterator,
 * next and hasNext, plus range, comparison, equality and operator names. Each
 * DescribedFunctionCheck takes a name (for inc and dec, a list of both), then a MemberKindCheck,
 * then its parameter and return checks. The set, equalsOperator, inc/dec and componentRegex
 * entries also pass an ExtraCheck through the named additionalCheck argument. Only the list is
 * built here; nothing is checked against a function.
 */
package app.validation

import app.checks.ModifierChecks

/**
 * Checks for special functions with given names and specified number and types of value parameters
 * and specified return type.
 */
object SpecialFunctionChecks : ModifierChecks() {
    /**
     * contains, rangeTo, rangeUntil, compareTo and the binary and assignment operations take
     * SINGLE_VALUE_PARAMETER plus NO_DEFAULTS. Since that check's kind is 1, it passes only when
     * valueParameters.size is exactly 1, so a two-parameter contains(a, b) fails. iterator, next,
     * hasNext, the unary operations and componentRegex take NO_VALUE_PARAMETERS, which needs an
     * empty list. equalsOperator is the only entry limited to MemberKindCheck.MEMBER, and invoke
     * is the only one with nothing past its member kind. get, set, getValue and setValue use
     * ParameterCountCheck with 1, 2, 2 and 3.
     */
    val checks: List<DescribedFunctionCheck> =
        listOf(
            DescribedFunctionCheck(StandardNames.get, MemberKindCheck.MEMBER_OR_EXTENSION, ParameterCountCheck(1)),
            DescribedFunctionCheck(
                StandardNames.set,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ParameterCountCheck(2),
                additionalCheck = ExtraCheck.SET_CONDITION,
            ),
            DescribedFunctionCheck(
                StandardNames.getValue,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ParameterCheck.NO_DEFAULTS,
                ParameterCountCheck(2),
                ParameterCheck.PROPERTY_TYPE,
            ),
            DescribedFunctionCheck(
                StandardNames.setValue,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ParameterCheck.NO_DEFAULTS,
                ParameterCountCheck(3),
                ParameterCheck.PROPERTY_TYPE,
            ),
            DescribedFunctionCheck(
                StandardNames.provideDelegate,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ParameterCheck.NO_DEFAULTS,
                ParameterCountCheck(),
                ParameterCheck.PROPERTY_TYPE,
            ),
            DescribedFunctionCheck(StandardNames.invoke, MemberKindCheck.MEMBER_OR_EXTENSION),
            DescribedFunctionCheck(
                StandardNames.contains,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ValueParameterCountCheck.SINGLE_VALUE_PARAMETER,
                ParameterCheck.NO_DEFAULTS,
                ReturnsBooleanCheck.INSTANCE,
            ),
            DescribedFunctionCheck(
                StandardNames.iterator,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ValueParameterCountCheck.NO_VALUE_PARAMETERS,
            ),
            DescribedFunctionCheck(
                StandardNames.next,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ValueParameterCountCheck.NO_VALUE_PARAMETERS,
            ),
            DescribedFunctionCheck(
                StandardNames.hasNext,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ValueParameterCountCheck.NO_VALUE_PARAMETERS,
                ReturnsBooleanCheck.INSTANCE,
            ),
            DescribedFunctionCheck(
                StandardNames.rangeTo,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ValueParameterCountCheck.SINGLE_VALUE_PARAMETER,
                ParameterCheck.NO_DEFAULTS,
            ),
            DescribedFunctionCheck(
                StandardNames.rangeUntil,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ValueParameterCountCheck.SINGLE_VALUE_PARAMETER,
                ParameterCheck.NO_DEFAULTS,
            ),
            DescribedFunctionCheck(
                StandardNames.equalsOperator,
                MemberKindCheck.MEMBER,
                additionalCheck = ExtraCheck.EQUALS_CONDITION,
            ),
            DescribedFunctionCheck(
                StandardNames.compareTo,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ReturnsIntCheck.INSTANCE,
                ValueParameterCountCheck.SINGLE_VALUE_PARAMETER,
                ParameterCheck.NO_DEFAULTS,
            ),
            DescribedFunctionCheck(
                StandardNames.binaryOperations,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ValueParameterCountCheck.SINGLE_VALUE_PARAMETER,
                ParameterCheck.NO_DEFAULTS,
            ),
            DescribedFunctionCheck(
                StandardNames.unaryOperations,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ValueParameterCountCheck.NO_VALUE_PARAMETERS,
            ),
            DescribedFunctionCheck(
                listOf(StandardNames.inc, StandardNames.dec),
                MemberKindCheck.MEMBER_OR_EXTENSION,
                additionalCheck = ExtraCheck.INCREMENT_CONDITION,
            ),
            DescribedFunctionCheck(
                StandardNames.assignmentOperations,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ReturnsUnitCheck.INSTANCE,
                ValueParameterCountCheck.SINGLE_VALUE_PARAMETER,
                ParameterCheck.NO_DEFAULTS,
            ),
            DescribedFunctionCheck(
                StandardNames.componentRegex,
                MemberKindCheck.MEMBER_OR_EXTENSION,
                ValueParameterCountCheck.NO_VALUE_PARAMETERS,
                additionalCheck = ExtraCheck.COMPONENT_CONDITION,
            ),
        )
}
