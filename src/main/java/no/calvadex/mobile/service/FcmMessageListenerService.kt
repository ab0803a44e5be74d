/*
 * Handles Firebase Cloud Messaging events. A new registration token is saved to private shared
 * preferences. Each incoming message gets a trace id and is then handled in two passes that both
 * run. The first pass dispatches on the data field "command" to cache, quick-purchase, ticket,
 * pickup-code, situation and operating-status handling, several of which hand a task and a result
 * handler to a background launcher. The second pass reads the notification payload's click action
 * and posts a system notification through showNotification, with a PendingIntent to the matching
 * screen. Both callbacks first initialise AppLog and schedule a feature-flag refresh on the main
 * thread.
 */
package no.calvadex.mobile.service

import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import launch.CoroutineLauncher as BackgroundRunner

import app.bridge.DataStoreHolder

import app.cache.CacheType
import app.cache.RefreshMode

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import coroutines.CoroutineLauncher

import dagger.hilt.android.AndroidEntryPoint

import app.datastore.AppComponents

import app.ui2.AppLog
import app.ui2.DateUtils
import app.ui2.LocaleUtils

import fcm.ClearOperatingStatusTask
import fcm.MessageResultHandler
import fcm.QuickPurchaseFilter
import fcm.ShowOperatingStatusTask

import db.query.PurchaseDbQuery as FetchOptions

import app.data.TypedHolder as TicketFilter

import flags.FeatureFlagRunnable

import java.util.Locale

import javax.inject.Inject

import kotlin.random.Random

import maintenance.CacheClearedCallback

import app.pickup.PickupCodeUpdateData

import app.model.parcel.TextAndMessage

import no.calvadex.mobile.R
import no.calvadex.mobile.activity.LauncherActivity
import no.calvadex.mobile.activity.MainActivity
import no.calvadex.mobile.activity.fragment.RenewTicketFragment
import no.calvadex.mobile.db.AppDatabase
import no.calvadex.mobile.restful.TraceId

import org.json.JSONObject

import app.pickup2.PickupCodeStatus

import app.account.FeatureFlagManager
import app.account.ProductSyncTask
import app.account.SituationDetailsLoader

import app.validity.TicketValidity as TicketState

import util.StringUtils

import app.ticket.FetchReason
import app.ticket.PurchaseServiceUtils as PickupCodeLookup
import app.ticket.TicketSyncRunner

import app.ticket6.TicketServiceManager

import ui.DialogShower

import app.context.AppHelpers
import app.context.ContextExtensions
import app.context.ContextUtils
import no.calvadex.mobile.activity.fragment.PickupCodeIntents

/**
 * Hilt injects the Apollo client, the data-store components and the feature flag manager before
 * the callbacks run; apollo is used only for loading situation details.
 */
@AndroidEntryPoint
class FcmMessageListenerService : Hilt_FcmMessageListenerService() {
	@Inject
	lateinit var apollo: com.apollographql.apollo3.ApolloClient

	@Inject
	lateinit var dataStoreManager: AppComponents

	@Inject
	lateinit var featureFlagManager: FeatureFlagManager

	override fun onNewToken(fcmRegId: String) {
		AppLog.initialize(dataStoreManager, this)
		val dataStore = dataStoreManager
		val context = applicationContext
		val flagManager = featureFlagManager
		try {
			DataStoreHolder.dataStoreManager = dataStore
			// The holder is assigned before the runnable is posted, and the runnable runs 100 ms
			// later on the main looper; an exception from either step is swallowed, so the token
			// is still stored.
			Handler(Looper.getMainLooper()).postDelayed(FeatureFlagRunnable(flagManager, context), 100L)
		} catch (e: Exception) {
			// Errors while scheduling the feature flag refresh are ignored
		}
		// Mode 0 is the private mode, and the file is named after the package; fcmRegIdAP is reset
		// to false each time a new token is written.
		val prefs = getSharedPreferences(packageName + "_preferences", 0)
		AppHelpers.putString(prefs, "fcmRegId", fcmRegId)
		AppHelpers.putBoolean(prefs, "fcmRegIdAP", false)
		AppLog.logInfo("FcmMessageListenerService", "New FCM reg. ID received", true)
	}

	override fun onMessageReceived(remoteMessage: RemoteMessage) {
		AppLog.initialize(dataStoreManager, this)

		val traceIdString = remoteMessage.data["traceId"]
		// A trace id sent in the data is reused so the logs can be matched across systems; without
		// one, a random id with the "kkdroid-" prefix is generated.
		val traceId = if (traceIdString != null) TraceId(traceIdString) else TraceId(StringUtils.appendRandomId(StringBuilder("kkdroid-")))

		AppLog.logInfoWithTraceId(
			"FcmMessageListenerService",
			"Mottok FCM-melding channelId:" + remoteMessage.notification?.channelId +
				" clickAction:" + remoteMessage.notification?.clickAction +
				" data:" + remoteMessage.data,
			traceId,
			true
		)

		val dataStore = dataStoreManager
		val context = applicationContext
		val flagManager = featureFlagManager
		try {
			DataStoreHolder.dataStoreManager = dataStore
			Handler(Looper.getMainLooper()).postDelayed(FeatureFlagRunnable(flagManager, context), 100L)
		} catch (e: Exception) {
			// Errors while scheduling the feature flag refresh are ignored
		}

		// A message with no data skips both the database initialisation and the command pass, but
		// the notification pass below still runs.
		if (!remoteMessage.data.isEmpty()) {
			// The database is initialised before any command because PICKUPCODE_UPDATE reads
			// AppDatabase.instance and throws if it is null.
			AppDatabase.lock.initDatabase(applicationContext, dataStoreManager, null)

			val command = remoteMessage.data["command"]
			when (command) {
				"CLEAR_QUICK_PURCHASE" -> run quickPurchase@{
					// return@quickPurchase leaves only this run block, so a skipped or filtered
					// quick-purchase message still reaches the notification pass.
					val filterData = remoteMessage.data["filterData"] ?: return@quickPurchase
					// A malformed JSON string or a non-numeric product id throws here, and the
					// exception leaves onMessageReceived before the notification pass.
					val json = JSONObject(filterData)
					val actionId = ContextUtils.optInteger(json, "actionId")
					val productIds = ContextUtils.stringList(json, "productIds").map { it.toInt() }
					val productTemplateId = ContextUtils.optInteger(json, "productTemplateId")
					val purchaseDateBefore = ContextUtils.optLong(json, "purchaseDateBefore")
					val platformFilter = ContextUtils.optString(json, "platform")
					val appVersionFilter = ContextUtils.optString(json, "appVersion")
					val purchaseFilter = QuickPurchaseFilter(actionId, productIds, productTemplateId, purchaseDateBefore, platformFilter, appVersionFilter)
					AppLog.logInfoWithTraceId("FcmMessageListenerService", "Mottok $purchaseFilter", traceId, true)

					// The platform match ignores case, so "Android" passes; an absent platform
					// filter applies to every platform.
					if (platformFilter != null && platformFilter.lowercase(Locale.ROOT) != "android") {
						AppLog.logInfoWithTraceId("FcmMessageListenerService", "Plattform $platformFilter gjelder ikke ANDROID", traceId, true)
						return@quickPurchase
					}

					if (appVersionFilter != null) {
						// Only handled when the given app version is lower than the installed one
						val cachedVersion = ContextExtensions.getCachedVersionName(applicationContext)
						val dotSplit = Regex("\\.")
						val actualParts = dotSplit.split(cachedVersion)
						val filterParts = dotSplit.split(appVersionFilter)
						val maxLen = Math.max(actualParts.size, filterParts.size)
						var isLower = false
						// The first index at which versionPart gives different values decides the
						// result. For parts [5, 12, 0] and [5, 9], index 0 ties and index 1
						// decides. The loop runs to the longer length, so versionPart is also
						// asked for indices past the shorter list.
						for (i in 0 until maxLen) {
							val actualNum = DialogShower.versionPart(i, actualParts)
							val filterNum = DialogShower.versionPart(i, filterParts)
							if (actualNum > filterNum) {
								isLower = true
								break
							}
							if (filterNum > actualNum) {
								break
							}
						}
						// When every part ties, isLower stays false, so a filter equal to the
						// installed version also drops the message.
						if (!isLower) {
							AppLog.logInfoWithTraceId(
								"FcmMessageListenerService",
								"appVersion " + appVersionFilter + " er ikke lavere enn " + ContextExtensions.getCachedVersionName(applicationContext),
								traceId,
								true
							)
							return@quickPurchase
						}
					}

					val fetchOptions = FetchOptions()
					val refreshMode = RefreshMode.ACCEPT_EXPIRED_FALLBACK_ON_LANGUAGE
					val purchaseDataStore = dataStoreManager
					// The sync runs with an accept-expired refresh mode, and the
					// MessageResultHandler receives the parsed filter together with the sync
					// result.
					BackgroundRunner.launch(
						purchaseDataStore,
						traceId,
						MessageResultHandler(traceId, this, purchaseFilter, applicationContext),
						TicketSyncRunner(purchaseDataStore, traceId, fetchOptions, refreshMode, null)
					)
				}

				"CLEAR_CACHE" -> {
					// Every CacheType entry is passed, so this command clears all cache kinds at
					// once.
					val cacheTypes = CacheType.entries.toTypedArray()
					val cacheDataStore = dataStoreManager
					BackgroundRunner.launch(
						cacheDataStore,
						traceId,
						CacheClearedCallback(applicationContext, traceId),
						ProductSyncTask(traceId, cacheTypes, null)
					)
				}

				"OPERATING_STATUS" -> {
					val ownersValue = remoteMessage.data["owners"]
					// "3,102" becomes [3, 102] and an empty string becomes an empty list. Spaces
					// or other non-numeric parts make toInt throw.
					val owners: List<Int> = if (ownersValue != null) {
						(if (ownersValue.length != 0) ownersValue.split(",") else emptyList()).map { it.toInt() }
					} else {
						emptyList()
					}
					// Messages whose owners do not include 102 are ignored without a log line.
					if (owners.contains(102)) {
						// parseBoolean is true only for "true", ignoring case; a missing or other
						// value clears the operating status.
						val operatingStatus = java.lang.Boolean.parseBoolean(remoteMessage.data["operating.status"])
						if (!operatingStatus) {
							AppLog.logDebug("FcmMessageListenerService", "Received driftsmelding with operating.status false")
							CoroutineLauncher.launch(ClearOperatingStatusTask(this, null))
						} else {
							val expiryValue = remoteMessage.data["expiry"]
							// Without an expiry, the status lasts one hour from now (3,600,000
							// ms).
							val expiry = if (expiryValue != null) DateUtils.parseDate(expiryValue) else System.currentTimeMillis() + 3600000L
							// Each language needs both its title and its body. If either language
							// is incomplete, nothing is shown and nothing is logged.
							val norwegian = remoteMessage.data["title.NORWEGIAN"]?.let { title ->
								remoteMessage.data["body.NORWEGIAN"]?.let { body -> TextAndMessage(title, body) }
							}
							if (norwegian != null) {
								val english = remoteMessage.data["title.ENGLISH"]?.let { title ->
									remoteMessage.data["body.ENGLISH"]?.let { body -> TextAndMessage(title, body) }
								}
								if (english != null) {
									// The Norwegian text is used when the default locale is
									// Norwegian; English is used for every other locale.
									val message = if (LocaleUtils.isNorwegian(Locale.getDefault())) norwegian else english
									AppLog.logDebug(
										"FcmMessageListenerService",
										"Received driftsmelding to " + owners + " (expires " + DateUtils.formatDate(expiry) + ") " + message
									)
									CoroutineLauncher.launch(ShowOperatingStatusTask(this, expiry, message, null))
								}
							}
						}
					}
				}

				"SHOW_SITUATION_DETAIL" -> {
					val notification = remoteMessage.notification
					// Without a notification payload the situation command is dropped silently;
					// the payload is passed to the result handler, which posts it.
					if (notification != null) {
						val situationNumber = remoteMessage.data["situation_number"]
						if (situationNumber != null) {
							AppLog.logInfoWithTraceId("FcmMessageListenerService", "Mottok avviksmelding $situationNumber", traceId, true)
							val apolloClient = apollo
							val situationDataStore = dataStoreManager
							val situationNumbers = listOf(situationNumber)
							BackgroundRunner.launch(
								situationDataStore,
								traceId,
								MessageResultHandler(this, notification, traceId, applicationContext),
								SituationDetailsLoader(situationNumbers, traceId, apolloClient, null)
							)
						} else {
							AppLog.logWarnWithTraceId("FcmMessageListenerService", "Klarte ikke parse RemoteMessage til situationNumber", traceId, true)
						}
					}
				}

				"TICKET_UPDATE" -> {
					val ticketFilter = TicketFilter(24)
					// Only tickets in the BEFORE_VALID or VALID state are loaded for the refresh.
					ticketFilter.secondary = arrayOf(TicketState.BEFORE_VALID, TicketState.VALID)
					val ticketRef = remoteMessage.data["ticketRef"]
					// A ticketRef in the message limits the fetch to that one ticket; otherwise
					// every stored ticket that matches the filter is fetched again.
					val ticketRefs = if (ticketRef != null) {
						listOf(ticketRef)
					} else {
						TicketServiceManager.loadStWithProducts(dataStoreManager, applicationContext, traceId, ticketFilter, RefreshMode.NORMAL_UPDATED)
							.map { it.secureRaw.ticketRef }
					}
					TicketServiceManager.fetchTickets(dataStoreManager, applicationContext, traceId, FetchReason.UPDATE_TICKET_FROM_FCM, ticketRefs, null)
				}

				"PICKUPCODE_UPDATE" -> {
					val pickupCodeRef = remoteMessage.data["pickup_code_ref"]
					val update: PickupCodeUpdateData? = if (pickupCodeRef != null) {
						val statusValue = remoteMessage.data["pickup_code_status"]
						if (statusValue != null) {
							val status = PickupCodeStatus.parse(statusValue)
							// An UNKNOWN parse result counts as a failure, so the database is left
							// unchanged.
							if (status != PickupCodeStatus.UNKNOWN) {
								PickupCodeUpdateData(pickupCodeRef, status)
							} else {
								AppLog.logInfoWithTraceId("b9.c", "Could not parse PickupCodeStatus from $statusValue", traceId, true)
								null
							}
						} else {
							null
						}
					} else {
						null
					}
					if (update == null) {
						AppLog.logWarnWithTraceId("FcmMessageListenerService", "Could not parse RemoteMessage to " + "b9.c" + '}', traceId, true)
					} else {
						// This write runs synchronously, so the guard throws instead of touching
						// the database from the main thread.
						if (Looper.getMainLooper().isCurrentThread) {
							throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long periods of time.")
						}
						val database = AppDatabase.instance
							?: throw IllegalStateException("Cannot access database until migrations have been done.")
						// The status is stored by its enum name against the pickup code ref.
						database.getPickupCodesDao().updateStatus(update.status.name, update.ref)
					}
				}

				else -> if (command != null) {
					AppLog.logWarnWithTraceId(
						"FcmMessageListenerService",
						"Got FCM with unknown command " + remoteMessage.data["command"],
						traceId,
						true
					)
				}
			}
		}

		// This pass runs for every message that carries a notification payload, whatever the
		// command pass did.
		val notification = remoteMessage.notification
		if (notification != null) {
			when (notification.clickAction) {
				"PICKUPCODE_SHOW" -> {
					val pickupDataStore = dataStoreManager
					val pickupNotification = remoteMessage.notification
					if (pickupNotification != null) {
						val pickupCodeRef = remoteMessage.data["pickup_code_ref"]
						val appContext = applicationContext
						// If there is no ref or the purchase lookup returns null, the notification
						// opens MainActivity instead of the pickup code screen. A null ref yields
						// request code 0 through Kotlin's null-safe hashCode.
						val pickupCode = if (pickupCodeRef != null) {
							PickupCodeLookup.findPickupCodePurchase(appContext, pickupCodeRef, pickupDataStore, traceId)
						} else {
							null
						}
						val intent = if (pickupCode != null) {
							PickupCodeIntents.createIntent(appContext, pickupCode, null, false)
						} else {
							MainActivity.createIntent(appContext, false)
						}
						// Intents that differ only in their extras share a PendingIntent identity,
						// so each pickup code gets a request code of its own.
						val pendingIntent = PendingIntent.getActivity(appContext, pickupCodeRef.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE)
						showNotification(pickupNotification, traceId, pendingIntent)
					}
				}

				"TICKET_SHOW" -> {
					val ticketNotification = remoteMessage.notification
					if (ticketNotification != null) {
						val ticketRef = remoteMessage.data["ticketRef"]
						// Without a ticketRef, the TICKET_SHOW notification is not posted at all.
						if (ticketRef != null) {
							val intent = Intent(applicationContext, LauncherActivity::class.java)
							intent.putExtra("ticketRef", ticketRef)
							// LauncherActivity receives the ref as the "ticketRef" extra, and the
							// ref's hash keeps each ticket's PendingIntent distinct.
							showNotification(ticketNotification, traceId, PendingIntent.getActivity(applicationContext, ticketRef.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE))
						}
					}
				}

				"RENEW_TICKET" -> {
					val renewNotification = remoteMessage.notification
					if (renewNotification != null) {
						// A non-numeric ticket_id makes toLong throw. A missing one falls back to
						// MainActivity, and its null hashCode gives request code 0.
						val ticketId = remoteMessage.data["ticket_id"]?.toLong()
						val intent = if (ticketId != null) {
							RenewTicketFragment.createIntent(applicationContext, ticketId)
						} else {
							MainActivity.createIntent(applicationContext, false)
						}
						showNotification(renewNotification, traceId, PendingIntent.getActivity(applicationContext, ticketId.hashCode(), intent, PendingIntent.FLAG_IMMUTABLE))
					}
				}

				// A situation message's notification is posted by its result handler, opening the
				// situations loaded for it; posting it here as well showed it twice.
				else -> if (remoteMessage.data["command"] != "SHOW_SITUATION_DETAIL" || remoteMessage.data["situation_number"] == null) {
					// Any other click action is shown without a content intent, so tapping it only
					// dismisses it.
					showNotification(notification, traceId, null)
				}
			}
		}
	}

	/**
	 * Builds and posts a notification on the channel the message names, lowercased. A missing
	 * channel id logs a warning and posts nothing. When notification permission is not granted,
	 * the build is logged and dropped. Each notification gets a random id, so a new one normally
	 * sits beside earlier ones instead of replacing them.
	 */
	fun showNotification(notification: RemoteMessage.Notification, traceId: TraceId, pendingIntent: PendingIntent?) {
		val channelId = notification.channelId
		if (channelId != null) {
			val builder = NotificationCompat.Builder(this, channelId.lowercase(Locale.ROOT))
			builder.setCategory("transport")
			builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_notification_status))
			builder.setSmallIcon(R.drawable.ic_notification_status)
			builder.setColor(getColor(R.color.colorAccent))
			builder.setContentTitle(notification.title)
			builder.setContentText(notification.body)
			builder.setPriority(1)
			builder.setDefaults(-1)
			builder.setAutoCancel(true)
			if (pendingIntent != null) {
				builder.setContentIntent(pendingIntent)
			}
			// A result of 0 means the permission is granted; any other result returns before
			// notify.
			if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
				AppLog.logInfoWithTraceId("FcmMessageListenerService", "Bruker har ikke gitt tilgang til notifications", traceId, true)
				return
			}
			NotificationManagerCompat.from(applicationContext).notify(Random.nextInt(), builder.build())
			AppLog.logInfoWithTraceId("FcmMessageListenerService", "FCM received. Notification sent on channel " + notification.channelId, traceId, true)
			return
		}
		AppLog.logWarnWithTraceId("FcmMessageListenerService", "Notification is missing channel", traceId, true)
	}
}
