/*
 * Shows a trip's notices on one screen. onCreate sets the layout and toolbar, reads the
 * NoticeWrapper passed under DEVIATIONS and puts a NoticesFragment holding it into the fragment
 * container. The wrapper must be read before replaceFragment runs, since the fragment's arguments
 * are built from it.
 */
package no.calvadex.reise.deviations

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.commit
import dagger.hilt.android.AndroidEntryPoint
import no.calvadex.mobile.reise.deviations.notices.NoticesFragment
import no.calvadex.mobile.reise.model.entur.NoticeWrapper
import no.calvadex.reise.R

@AndroidEntryPoint
class NoticeActivity : Hilt_NoticeActivity<NoticesFragment>() {

  private lateinit var noticeWrapper: NoticeWrapper

  private fun replaceFragment() {
    supportFragmentManager.commit {
      val newFragment = NoticesFragment()
      val bundle = Bundle().apply {
        putParcelable("notices", noticeWrapper)
      }
      newFragment.arguments = bundle
      // Replace drops any fragment already in the container, so running onCreate again still
      // leaves only one notices fragment.
      replace(R.id.fragment_container_id, newFragment, null)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(2131558431)
    onNewIntent(intent)

    // A toolbar is installed only when no action bar is already present.
    if (supportActionBar == null) {
      findViewById<Toolbar>(R.id.toolbar)?.let {
        setSupportActionBar(it)
      }
      supportActionBar
    }

    // A missing extra stops the screen with IllegalStateException instead of showing an empty
    // list.
    noticeWrapper = intent?.getParcelableExtra<NoticeWrapper>(DEVIATIONS)
      ?: throw IllegalStateException("NoticeWrapper needed")
    replaceFragment()
  }

  companion object {
    private const val DEVIATIONS = "deviations"

    /**
     * Starts the screen for [notices], as a trip stage's notice area does: the screen reads them
     * under its key, and the fragment that its base makes from the extras under the fragment's.
     */
    @JvmStatic
    fun createIntent(context: Context, notices: NoticeWrapper): Intent =
      Intent(context, NoticeActivity::class.java).putExtra(DEVIATIONS, notices).putExtra("notices", notices)
  }
}
