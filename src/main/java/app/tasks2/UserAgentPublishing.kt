package app.tasks2

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.Qualified
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.DefaultUserAgentPublisher
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar
import com.google.firebase.platforminfo.UserAgentPublisher

/**
 * All instances the container holds for [key]; the key of [DeclaredLibraryVersion] stands for
 * Firebase's library versions, whose class is not public.
 */
@Suppress("UNCHECKED_CAST")
fun <T> ComponentContainer.getAll(key: Qualified<T>): Set<T> =
    if (key == Qualified.unqualified(DeclaredLibraryVersion::class.java)) {
        setOf(DeclaredLibraryVersion.key()) as Set<T>
    } else {
        setOf(key)
    }

/** A work-manager row with its tags and progress, as the public work info. */
fun androidx.work.impl.model.WorkSpec.WorkInfoPojo.convert(): androidx.work.WorkInfo = toWorkInfo()

/**
 * Names Firebase's library-version entries (a library name and its version, each component
 * library declares one) where its own class, which is package-private, can't be named.
 */
class DeclaredLibraryVersion private constructor() {
    companion object {
        @Suppress("UNCHECKED_CAST")
        internal fun key(): Qualified<Any> = Qualified.unqualified(
            Class.forName("com.google.firebase.platforminfo.LibraryVersion") as Class<Any>
        )
    }
}

/**
 * The process-wide registry of library versions that the user agent reports beside the declared
 * ones; it stands on Firebase's [GlobalLibraryVersionRegistrar]. The constructor's two arguments
 * are the compiled form's unused markers.
 */
class LibraryVersionRegistry(@Suppress("UNUSED_PARAMETER") kind: Int, @Suppress("UNUSED_PARAMETER") marker: Byte) {
    val registrar: GlobalLibraryVersionRegistrar = GlobalLibraryVersionRegistrar.getInstance()

    companion object {
        @JvmStatic
        @Volatile
        var instance: LibraryVersionRegistry? = null
    }
}

/**
 * The Firebase user agent ("name/version" of each library) for the declared [versions] and the
 * versions registered at run time, made by Firebase's own publisher component.
 */
class UserAgentPublishing(
    private val versions: Set<*>,
    @Suppress("unused") private val registry: LibraryVersionRegistry?
) : UserAgentPublisher {

    private val publisher: UserAgentPublisher by lazy {
        DefaultUserAgentPublisher.component().factory.create(VersionsContainer(versions)) as UserAgentPublisher
    }

    override fun getUserAgent(): String = publisher.userAgent

    /** Gives the publisher's factory the declared versions, the only thing it asks for. */
    private class VersionsContainer(private val versions: Set<*>) : ComponentContainer {
        override fun <T : Any?> getProvider(key: Qualified<T>): Provider<T> =
            throw IllegalArgumentException("No component for $key")

        override fun <T : Any?> getDeferred(key: Qualified<T>): Deferred<T> =
            throw IllegalArgumentException("No component for $key")

        @Suppress("UNCHECKED_CAST")
        override fun <T : Any?> setOfProvider(key: Qualified<T>): Provider<Set<T>> {
            require(key == DeclaredLibraryVersion.key()) { "No components for $key" }
            return Provider { versions as Set<T> }
        }
    }
}
