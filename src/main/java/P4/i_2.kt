package P4

/** An element that a [j] visitor is shown together with its index. */
interface i_2
