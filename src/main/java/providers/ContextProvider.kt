package providers

import android.content.Context
import androidx.datastore.preferences.preferencesDataStoreFile
import java.io.File

/**
 * Names the file of the app-status preferences data store under [context]'s files directory, for
 * the store's path producer; [kind] 1, the only one the bindings use, is this data-store file.
 */
class ContextProvider(private val kind: Int, private val context: Context) : () -> File {
    override fun invoke(): File = context.preferencesDataStoreFile("app_status")
}
