package state

/**
 * The application's process-wide state holder, kept by the application as `appState`; it starts
 * unset and nothing in the tree reads a member of it yet.
 */
class AppState
