package app.version

import app.version2.VersionNumbers

class AppVersion(vararg numbers: Int) : VersionNumbers(*numbers) {

    companion object {
        @JvmField
        val CURRENT = AppVersion(1, 0, 7)

        /**
         * The companion's init runs once, after CURRENT is assigned, so the empty instance is
         * never kept.
         */
        init {
            // An empty version is built once when the class loads.
            AppVersion()
        }
    }
}
