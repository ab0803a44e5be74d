package errors

/**
 * The policy a GraphQL client is built with for the errors its responses carry. The client
 * bindings (app.di.AppComponent) take the default one while they assemble the client and hand it
 * to nothing else, so a policy has no members of its own.
 */
interface ErrorPolicy
