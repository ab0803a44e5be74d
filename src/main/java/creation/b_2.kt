package creation

/** The key of one creation extra; keys are compared by identity. */
interface b_2
