package hook

/**
 * Marks the object that opens the app's database files; its implementers are called through their
 * other roles (the open-helper factory), so it declares nothing of its own.
 */
interface DatabaseHook
