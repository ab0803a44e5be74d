/*
 * Shows the notices of one line as a single block of text. The arguments supply a start index and
 * a NoticeWrapper, and onCreate reads them before the view exists. onViewCreated then joins a
 * header made of the public code and front text with each notice text from that index on,
 * separated by blank lines.
 */
package no.calvadex.mobile.reise.deviations.notices

import no.calvadex.mobile.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import no.calvadex.mobile.controller.fragment.FragmentControllerBase
import no.calvadex.mobile.reise.model.entur.NoticeWrapper

class NoticesFragment : FragmentControllerBase() {

    internal var index: Int = 0
    internal lateinit var notices: NoticeWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, notices stays uninitialized, and onViewCreated throws
        // UninitializedPropertyAccessException.
        arguments?.let {
            index = it.getInt(INDEX_KEY)
            // A bundle without the wrapper fails at once with IllegalStateException.
            notices = it.getParcelable(NOTICES_KEY) ?: error("NoticeWrapper needed")
        }
        activity?.setTitle(R.string.app_title_situations_notices)

        // The instance is kept across configuration changes, so index and notices keep the values
        // read here.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_deviation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The line the notices belong to, then each notice from the one at index on.
        view.findViewById<TextView>(R.id.notice_text).text =
            (listOf("${notices.publicCode} ${notices.frontText}") + notices.notices.drop(index).map { it.text }).joinToString("\n\n")
    }

    companion object {

        private const val INDEX_KEY = "index"
        private const val NOTICES_KEY = "notices"
    }
}
