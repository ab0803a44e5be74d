/*
 * Pairs an UpdateListRequest with a FeatureFlagRunnable as two read-only fields.
 */
package no.calvadex.mobile.activity.fragment

import flags.FeatureFlagRunnable

class UpdateRequestHolder(
        val request: UpdateListRequest,
        val listCallback: FeatureFlagRunnable
) {

}
