/*
 * Names the kinds of saved place, each giving a normal and a white drawable resource id for
 * display.
 */
package no.calvadex.mobile.reise.model.entur

import no.calvadex.mobile.reise.R

enum class Type {
    HOME {
        override fun getIcon() = R.drawable.ic_home
        override fun getWhiteIcon() = R.drawable.ic_home_white
    },
    WORK {
        override fun getIcon() = R.drawable.ic_work
        override fun getWhiteIcon() = R.drawable.ic_work_white
    },
    POI {
        override fun getIcon() = R.drawable.ic_job
        override fun getWhiteIcon() = R.drawable.ic_job_white
    };

    abstract fun getIcon(): Int

    abstract fun getWhiteIcon(): Int

    /** The drawable of the place type ([getIcon]), as the search list reads it. */
    val icon: Int
        /**
         * Renamed because the default getter name, getIcon, would clash on the JVM with the
         * abstract getIcon method.
         */
        @JvmName("iconResource")
        get() = getIcon()
}
