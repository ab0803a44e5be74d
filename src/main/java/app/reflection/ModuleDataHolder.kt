package app.reflection

import G7.S_2

import K6.B_2
import K6.s0_2

abstract class ModuleDataHolder(application: B_2) {
    /**
     * The delegate is built from the application with the fixed argument 10 and is read through
     * the property's getter on each access.
     */
    val moduleData by s0_2.p(S_2(application, 10))
}
