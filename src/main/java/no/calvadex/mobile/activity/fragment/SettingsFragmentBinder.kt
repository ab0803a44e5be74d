/*
 * Turns the inflated settings view into a SettingsFragmentBinding by looking up 23 child views by
 * id in a fixed order and casting the root to ScrollViewExt. Each lookup sits inside the previous
 * one's null check, so the first missing view stops the chain, and the thrown NullPointerException
 * names it. 12 of the looked-up views, plus the root, go into the binding; the others must be
 * present for binding to succeed.
 */
package no.calvadex.mobile.activity.fragment

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.SettingsFragmentBinding
import no.calvadex.mobile.R
import no.calvadex.mobile.view.ScrollViewExt
import no.calvadex.mobile.view.module.CardNotificationPanel
import no.calvadex.mobile.view.module.ElementButton
import util.findChildViewById

// Binds the settings layout; fails with the id of the first missing view.
object SettingsFragmentBinder : (View) -> SettingsFragmentBinding {
  override fun invoke(view: View): SettingsFragmentBinding {
    // id is advanced just before each lookup, so at the throw it holds the first id that resolved
    // to null. For example, if btFAQ is absent, the three earlier views were found and the message
    // names btFAQ.
    var id = R.id.btDownloadContacts
    // Each cast is to a nullable type, so a missing view yields null and ends the chain. A view of
    // another class throws ClassCastException rather than the NullPointerException below.
    val btDownloadContacts = view.findChildViewById(R.id.btDownloadContacts) as ElementButton?
    if(btDownloadContacts != null) {
      id = R.id.btDownloadFeedback
      val btDownloadFeedback = view.findChildViewById(R.id.btDownloadFeedback) as ElementButton?
      if(btDownloadFeedback != null) {
        id = R.id.cardDownloadTermsAndConditions
        // Typed CardNotificationPanel, like cardContext; of the two, only cardContext is passed to
        // the binding.
        val cardDownloadTermsAndConditions =
            view.findChildViewById(R.id.cardDownloadTermsAndConditions) as CardNotificationPanel?
        if(cardDownloadTermsAndConditions != null) {
          id = R.id.btFAQ
          val btFAQ = view.findChildViewById(R.id.btFAQ) as ElementButton?
          if(btFAQ != null) {
            id = R.id.btFavoriteDelete
            val btFavoriteDelete = view.findChildViewById(R.id.btFavoriteDelete) as ElementButton?
            if(btFavoriteDelete != null) {
              id = R.id.btFavoriteHide
              val btFavoriteHide = view.findChildViewById(R.id.btFavoriteHide) as ElementButton?
              if(btFavoriteHide != null) {
                id = R.id.btGiveFeedback
                val btGiveFeedback = view.findChildViewById(R.id.btGiveFeedback) as ElementButton?
                if(btGiveFeedback != null) {
                  id = R.id.cardDownloadFeedback
                  // Cast to ElementButton like the bt* buttons, as are cardDownloadFeedback2,
                  // downloadFieldsLayout and cardDownloadContacts; a view of another class under
                  // this id throws ClassCastException.
                  val cardDownloadFeedback =
                      view.findChildViewById(R.id.cardDownloadFeedback) as ElementButton?
                  if(cardDownloadFeedback != null) {
                    id = R.id.btGiveFeedbackText
                    val btGiveFeedbackText = view.findChildViewById(R.id.btGiveFeedbackText) as TextView?
                    if(btGiveFeedbackText != null) {
                      id = R.id.btKeepOnBoarding
                      val btKeepOnBoarding = view.findChildViewById(R.id.btKeepOnBoarding) as Button?
                      if(btKeepOnBoarding != null) {
                        id = R.id.btKeepOnBoardingText
                        val btKeepOnBoardingText = view.findChildViewById(R.id.btKeepOnBoardingText) as TextView?
                        if(btKeepOnBoardingText != null) {
                          id = R.id.offlinePage
                          // offlinePage is a LinearLayout here, whereas the realtime favorite
                          // binder expects a FrameLayout under the same id, so each binder accepts
                          // only its own layout's class.
                          val offlinePage = view.findChildViewById(R.id.offlinePage) as LinearLayout?
                          if(offlinePage != null) {
                            id = R.id.cardContext
                            val cardContext = view.findChildViewById(R.id.cardContext) as CardNotificationPanel?
                            if(cardContext != null) {
                              id = R.id.cardContextText
                              val cardContextText = view.findChildViewById(R.id.cardContextText) as TextView?
                              if(cardContextText != null) {
                                id = R.id.cardConfirmKeepOnBoarding
                                val cardConfirmKeepOnBoarding =
                                    view.findChildViewById(R.id.cardConfirmKeepOnBoarding) as LinearLayout?
                                if(cardConfirmKeepOnBoarding != null) {
                                  id = R.id.cardDownloadFeedback2
                                  val cardDownloadFeedback2 =
                                      view.findChildViewById(R.id.cardDownloadFeedback2) as ElementButton?
                                  if(cardDownloadFeedback2 != null) {
                                    id = R.id.downloadFieldsLayout
                                    val downloadFieldsLayout =
                                        view.findChildViewById(R.id.downloadFieldsLayout) as ElementButton?
                                    if(downloadFieldsLayout != null) {
                                      id = R.id.orgApp
                                      val orgApp = view.findChildViewById(R.id.orgApp) as ElementButton?
                                      if(orgApp != null) {
                                        id = R.id.orgSettings
                                        val orgSettings = view.findChildViewById(R.id.orgSettings) as
                                            ElementButton?
                                        if(orgSettings != null) {
                                          // The root cast sits between the orgSettings and
                                          // openSourceLicenses lookups. A root that is not a
                                          // ScrollViewExt therefore fails with ClassCastException
                                          // only after the first 19 lookups have succeeded.
                                          val nsvSettings = view as ScrollViewExt
                                          id = R.id.openSourceLicenses
                                          val openSourceLicenses =
                                              view.findChildViewById(R.id.openSourceLicenses) as LinearLayout?
                                          if(openSourceLicenses != null) {
                                            id = R.id.cardDownloadContacts
                                            val cardDownloadContacts =
                                                view.findChildViewById(R.id.cardDownloadContacts) as ElementButton?
                                            if(cardDownloadContacts != null) {
                                              id = R.id.btOpenSourceLicenses
                                              val btOpenSourceLicenses =
                                                  view.findChildViewById(R.id.btOpenSourceLicenses) as ElementButton?
                                              if(btOpenSourceLicenses != null) {
                                                id = R.id.versionText
                                                // versionText is the last lookup; the binding is
                                                // built only when it too is found.
                                                val versionText = view.findChildViewById(R.id.versionText) as TextView?
                                                if(versionText != null) {
                                                  // The constructor takes 13 views in this order, with
                                                  // the root as nsvSettings in eleventh place. Any
                                                  // change to SettingsFragmentBinding's parameters has
                                                  // to be matched in this call.
                                                  return SettingsFragmentBinding(btDownloadFeedback,
                                                      btFavoriteHide, btGiveFeedbackText,
                                                      btKeepOnBoarding, btKeepOnBoardingText,
                                                      cardContext, cardContextText,
                                                      downloadFieldsLayout, orgApp, orgSettings,
                                                      nsvSettings, cardDownloadContacts, versionText)
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached when any lookup returns null. getResourceName turns the last assigned id into its
    // full resource name for the message.
    throw NullPointerException("Missing required view with ID: ".plus(
        view.resources.getResourceName(id)))
  }
}
