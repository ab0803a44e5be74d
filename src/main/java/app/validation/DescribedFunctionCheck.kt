package app.validation

import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.util.Check as FunctionCheck

/**
 * One entry of a special-function table: the functions it covers (one [name], a list of [names]
 * or the names matching [regex]), the [checks] such a function must pass and the
 * [additionalCheck] beyond them, if any.
 */
class DescribedFunctionCheck private constructor(
    val name: Name?,
    val regex: Regex?,
    val names: Collection<Name>?,
    val additionalCheck: ExtraCheck?,
    val checks: List<FunctionCheck>,
) {
    constructor(name: Name, vararg checks: FunctionCheck, additionalCheck: ExtraCheck? = null) :
        this(name, null, null, additionalCheck, checks.toList())

    constructor(names: Collection<Name>, vararg checks: FunctionCheck, additionalCheck: ExtraCheck? = null) :
        this(null, null, names, additionalCheck, checks.toList())

    constructor(regex: Regex, vararg checks: FunctionCheck, additionalCheck: ExtraCheck? = null) :
        this(null, regex, null, additionalCheck, checks.toList())
}
