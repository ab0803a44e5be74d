package A

/**
 * The app's general one-argument lambda under the name part of the compiled code builds it by
 * ([app.misc.MultiLambda]; the kind picks the body).
 */
typealias q_2 = app.misc.MultiLambda
