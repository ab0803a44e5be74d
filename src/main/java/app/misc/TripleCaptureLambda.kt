package app.misc

/**
 * The general one-argument lambda with three captured values, under the name the list-adapter
 * diff step builds it by ([MultiLambda]; the kind picks the body).
 */
typealias TripleCaptureLambda = MultiLambda
