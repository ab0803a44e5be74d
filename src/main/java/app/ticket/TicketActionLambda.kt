@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ticket

import org.jetbrains.anko.uiThread
import phone.registration.PhoneRegistrationIntents
import androidx.compose.ui.node.LayoutNode

import C.g0_2

import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState

import androidx.datastore.preferences.core.stringPreferencesKey

import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor as L

import selection.SelectableListAdapter as ItemListAdapter

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.MotionEvent
import android.view.View

import androidx.lifecycle.MediatorLiveData

import callbacks.UiLambda

import ticketmachine.model.DistanceProfileProduct as Product
import catalog.ProductText

import app.datastore.UpgradeNoteDataStore as RemoteTextStore

import content.ContentSource

import app.ui.delegate.ItemDiffCallback

import app.db.tables.TblRecentPlace as RecentPlace

import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Lambda

import location.LocationCardController

import logging.Logger

import model.LocationCardState
import model.ReceiptOptions
import app.model.parcel.TextAndMessage as TitledMessage

import no.calvadex.mobile.activity.fragment.ScrollChangeListener
import no.calvadex.mobile.activity.fragment.PickLocationFragment
import no.calvadex.mobile.activity.fragment.RenewTicketFragment
import no.calvadex.mobile.activity.fragment.TicketNotificationSettingsFragment
import no.calvadex.mobile.activity.fragment.ViewPickupCodeFragment
import no.calvadex.mobile.activity.fragment.ViewTicketFragment
import no.calvadex.mobile.exception.AppException
import no.calvadex.mobile.exception.MessageCodeException
import no.calvadex.mobile.reise.model.entur.MyLocation
import no.calvadex.mobile.reise.model.entur.Place
import no.calvadex.mobile.restful.TraceId
import no.calvadex.mobile.service.ticket.RestoreWorker
import no.calvadex.mobile.view.module.CardNotificationPanel

import org.json.JSONObject

import app.place.mapping.PlaceMapper
import app.place.mapping.DatabaseHolder as RecentPlacesRepository

import app.products.PriceDef as Price
import app.products.ProductTemplateDef as ProductTemplate
import app.products.ProfileDef as Profile
import app.products.ProductCatalog as ProductsData

import app.authentication.PhoneRegistrationSource as RegistrationSource

import prefs.PreferenceChangeListener
import statistics.StatisticsConsent

import app.ticket2.TicketWrapper as PurchasedTicket
import app.ticket2.SecureTicketRaw as SecureTicket
import app.ticket2.Ticket

import util.Intents
import util.JsonUtils
import app.context.UiUtils as PreferenceListeners
import ext.SharedPreferencesExtensions as Prefs

import androidx.compose.ui.layout.Placeable

import app.location.model.AutoDetectedLocation as ZoneQueryType
import no.calvadex.mobile.exception.messageCodeFor

/**
 * Single-argument function whose behaviour is selected by [kind]; [first] and [second]
 * hold the values captured for that behaviour.
 */
class TicketActionLambda(val kind: Int, val first: Any?, val second: Any?) :
    Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Only list and s are kept, as first and second of kind 27.
     */
    constructor(set: Set<*>, source: B0.p_2, list: List<*>, s: String) : this(
        27,
        list,
        s
    )

    /**
     * Stored as kind 4 with the worker first and the trace id second, the reverse of the parameter
     * order.
     */
    constructor(id: TraceId, worker: RestoreWorker) : this(4, worker, id)

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val secureTickets = input as List<SecureTicket>
                val decoder = first as app.bridge.ReportHelper
                val list = ArrayList<PurchasedTicket>()
                // A ticket that fails to decode is logged and skipped, so the result can be
                // shorter than the input; the order of the others is kept.
                for (secureTicket in secureTickets) {
                    var ticket: PurchasedTicket? = null
                    try {
                        ticket = secureTicket.toValidatedTicket(decoder)
                    } catch (ex: Exception) {
                        Logger.error(
                            "TicketServiceManager",
                            "Henting av billettdata feilet",
                            ex,
                            second as TraceId,
                            true
                        )
                    }
                    if (ticket != null) {
                        list.add(ticket)
                    }
                }
                return list
            }

            1 -> {
                val command = input as androidx.compose.ui.text.input.EditCommand
                val builder = StringBuilder()
                // The current command is marked with " > " and every other one with three spaces,
                // so entries line up in the dump.
                builder.append(if ((first as androidx.compose.ui.text.input.EditCommand?) === command) " > " else "   ")
                val s: String
                if (command is androidx.compose.ui.text.input.CommitTextCommand) {
                    // Commit and composing commands print only the text length and cursor
                    // position, never the text itself.
                    val commitBuilder = StringBuilder("CommitTextCommand(text.length=")
                    commitBuilder.append(command.text.length)
                    commitBuilder.append(", newCursorPosition=")
                    s = commitBuilder.append(command.newCursorPosition).append(')').toString()
                } else if (command is androidx.compose.ui.text.input.SetComposingTextCommand) {
                    val composingBuilder = StringBuilder("SetComposingTextCommand(text.length=")
                    composingBuilder.append(command.text.length)
                    composingBuilder.append(", newCursorPosition=")
                    s = composingBuilder.append(command.newCursorPosition).append(')').toString()
                } else if (command is androidx.compose.ui.text.input.SetComposingRegionCommand) {
                    s = command.toString()
                } else if (command is androidx.compose.ui.text.input.DeleteSurroundingTextCommand) {
                    s = command.toString()
                } else if (command is androidx.compose.ui.text.input.DeleteSurroundingTextInCodePointsCommand) {
                    s = command.toString()
                } else if (command is androidx.compose.ui.text.input.SetSelectionCommand) {
                    s = command.toString()
                } else if (command is androidx.compose.ui.text.input.FinishComposingTextCommand) {
                    s = "FinishComposingTextCommand()"
                } else if (command is androidx.compose.ui.text.input.DeleteAllCommand) {
                    s = "DeleteAllCommand()"
                } else {
                    // simpleName is null for anonymous classes, hence the fallback label.
                    s = "Unknown EditCommand: " + (command.javaClass.kotlin.simpleName
                        ?: "{anonymous EditCommand}")
                }
                builder.append(s)
                return builder.toString()
            }

            2 -> {
                val repository = first as RecentPlacesRepository
                val place = second as Place
                // Only places that are not MyLocation and have a name, locality and county that are not blank are
                // recorded; the rest return Unit without touching the database.
                if (place !is MyLocation && !place.name.isNullOrBlank()
                    && !place.locality.isNullOrBlank() && !place.county.isNullOrBlank()
                ) {
                    val database = repository.db
                    // The place row is written before the recent-place lookup, and on every call,
                    // whether or not a recent entry already exists.
                    database.getPlaceDao().insert(PlaceMapper.toEntity(place))
                    val recentPlaceDao = database.getTblPlaceDao()
                    val id = place.id
                    val query = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM TblRecentPlace WHERE id LIKE ?", 1)
                    query.bindString(1, id)
                    val roomDatabase = recentPlaceDao.kind
                    roomDatabase.assertNotSuspendingTransaction()
                    val cursor = androidx.room.util.query(roomDatabase, query, false)
                    val recentPlace: RecentPlace? = try {
                        val idIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "id")
                        val countIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "count")
                        val timeStampIndex = androidx.room.util.getColumnIndexOrThrow(cursor, "timeStamp")
                        if (cursor.moveToFirst()) {
                            val string = cursor.getString(idIndex)
                            val count = cursor.getInt(countIndex)
                            val timeStamp = cursor.getLong(timeStampIndex)
                            RecentPlace(string, count, timeStamp)
                        } else {
                            null
                        }
                    } finally {
                        cursor.close()
                        query.release()
                    }
                    var updated: Unit? = null
                    // An existing entry gets its count raised by one and its timestamp reset; a
                    // place seen for the first time is stored with count 0, so count is the number
                    // of repeat visits.
                    if (recentPlace != null) {
                        recentPlace.count++
                        recentPlace.timeStamp = System.currentTimeMillis() / 1000
                        val updateDao = database.getTblPlaceDao()
                        val updateDatabase = updateDao.kind
                        updateDatabase.assertNotSuspendingTransaction()
                        updateDatabase.beginTransaction()
                        // setTransactionSuccessful() is reached only when the adapter call returns
                        // normally; endTransaction() runs either way.
                        try {
                            updateDao.secondary.handle(recentPlace)
                            updateDatabase.setTransactionSuccessful()
                        } finally {
                            updateDatabase.endTransaction()
                        }
                        updated = Unit
                    }
                    if (updated == null) {
                        val insertDao = database.getTblPlaceDao()
                        val newId = place.id
                        val timeStamp = System.currentTimeMillis() / 1000
                        val newPlace = RecentPlace(newId, 0, timeStamp)
                        val insertDatabase = insertDao.kind
                        insertDatabase.assertNotSuspendingTransaction()
                        insertDatabase.beginTransaction()
                        try {
                            insertDao.primary.insert(newPlace)
                            insertDatabase.setTransactionSuccessful()
                        } finally {
                            insertDatabase.endTransaction()
                        }
                    }
                }
                return Unit
            }

            3 -> {
                val content = input as String
                Logger.debug(
                    "Ta.g",
                    "Content for " + (first as ContentSource) + " read from AppServer to a cache string",
                    second as TraceId,
                    true
                )
                // The content is returned unchanged; this step only logs where it came from.
                return content
            }

            4 -> {
                val progress = input as androidx.work.Data
                // Progress is logged before the update task is queued on updater.b.
                Logger.debug("RestoreWorker", "Setting progress $progress", second as TraceId, true)
                (first as RestoreWorker).setProgressAsync(progress)
                return Unit
            }

            5 -> {
                val modifier = (input as androidx.compose.ui.Modifier).then(second as androidx.compose.ui.Modifier)
                (first as LayoutNode).modifier = modifier
                return Unit
            }

            6 -> {
                val value = (second as (Any?) -> Any?).invoke(input)
                (first as MediatorLiveData<Any?>).setValue(value)
                return Unit
            }

            7 -> {
                val popup = first as androidx.compose.ui.window.PopupLayout
                popup.positionProvider = second as androidx.compose.ui.window.PopupPositionProvider
                popup.updatePosition()
                return (input as androidx.compose.runtime.DisposableEffectScope).onDispose { }
            }

            8 -> {
                val accessorName = input as p7.f_2
                val property = first as L
                val list: List<*>
                // A matching property name yields a list built from the property alone; otherwise
                // getters and setters for the name are combined.
                if (property.name == accessorName) {
                    list = ib.a_2.V(property)
                } else {
                    val scope = second as d7.n_2
                    val getters = scope.v(accessorName)
                    val setters = scope.w(accessorName)
                    list = getters.plus(setters)
                }
                return list
            }

            9 -> {
                val name = input as p7.f_2
                val scope = first as d7.n_2
                // The name is tried as a nested class first, then as a generated class, then as a
                // field; the first set that contains it decides, even if that branch then finds
                // nothing.
                val contains = (scope.r.invoke() as Set<*>).contains(name)
                val resolver = second as kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
                val owner = scope.n
                var result: Any? = null
                if (contains) {
                    val finder = (resolver.components as c7.a_2).b
                    val ownerId = kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt.getClassId(owner)!!
                    val classId = ownerId.d(name)
                    val packageName = classId.h()
                    // The relative name is passed with '.' and '$' so the name given to the class
                    // loader uses the JVM nested-class form, e.g. Outer.Inner loads as
                    // Outer$Inner.
                    val relativeName = classId.i().b().replace('.', '$')
                    val fqName = if (!packageName.d()) packageName.b() + "." + relativeName else relativeName
                    val loaded = t0.c_2.O(finder.e as ClassLoader, fqName)
                    val javaClass = if (loaded != null) W6.n_2(loaded) else null
                    if (javaClass != null) {
                        result = d7.i_2(resolver, owner, javaClass, null)
                    }
                } else if ((scope.s.invoke() as Set<*>).contains(name)) {
                    val builder = q6.a_2()
                    ((resolver.components as c7.a_2).x as x7.a_2).c(resolver, owner, name, builder)
                    val generated = ib.a_2.w(builder)
                    val size = generated.b()
                    if (size != 0) {
                        // Zero generated classes give a null result; more than one is an error
                        // rather than picking one.
                        if (size != 1) {
                            throw IllegalStateException("Multiple classes with same name are generated: $generated")
                        }
                        result = generated.single() as kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
                    }
                } else {
                    val field = (scope.t.invoke() as Map<*, *>)[name] as W6.t_2?
                    if (field != null) {
                        val storage = (resolver.components as c7.a_2).a
                        val computation = d7.m_2(scope, 2)
                        val lazyValue = F7.i_2(storage as F7.l_2, computation)
                        val components = resolver.components as c7.a_2
                        val storage2 = components.a
                        val annotations = kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaAnnotationsKt.resolveAnnotations(resolver, field)
                        val elementSource = components.j.b(field)
                        result = kotlin.reflect.jvm.internal.impl.descriptors.impl.EnumEntrySyntheticClassDescriptor.create(storage2, scope.n, name, lazyValue, annotations, elementSource)
                    }
                }
                return result
            }

            10 -> {
                val request = input as d7.q_2
                val scope = first as d7.u_2
                val packageOfOwner = scope.o.m
                val requestedName = request.a
                val classId = p7.b_2(packageOfOwner, requestedName)
                val resolver = second as kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
                val outerResolver = scope.b
                var javaClass = request.b
                val found: S0.e_2?
                if (javaClass != null) {
                    val finder = (resolver.components as c7.a_2).c
                    (outerResolver.e as c7.a_2).d.c().c
                    val fqName = javaClass.c().b()
                    val loaded = t0.c_2.O(finder.e as ClassLoader, fqName)
                    found = if (loaded != null) {
                        val kotlinClass = v8.a_2.v(loaded)
                        if (kotlinClass != null) S0.e_2(kotlinClass, 12) else null
                    } else null
                } else {
                    val finder = (resolver.components as c7.a_2).c
                    (outerResolver.e as c7.a_2).d.c().c
                    found = finder.v(classId, o7.f_2.g)
                }
                val binaryClass = if (found != null) found.e as V6.b_2 else null
                val binaryClassId = if (binaryClass != null) W6.c_2.a(binaryClass.a) else null
                // Anything not resolved below ends in the null result at the end of this branch.
                if (binaryClassId == null || binaryClassId.b.e().d() && !binaryClassId.c) {
                    var lookup: Any = d7.s_2.INSTANCE
                    if (binaryClass != null) {
                        if (binaryClass.b.c as j7.a_2 == j7.a_2.CLASS) {
                            val deserialization = (outerResolver.e as c7.a_2).d
                            val classData = deserialization.f(binaryClass)
                            val descriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor? = if (classData == null) null else {
                                val components = deserialization.c()
                                val descriptorId = W6.c_2.a(binaryClass.a)
                                components.t.a(descriptorId, classData)
                            }
                            if (descriptor != null) {
                                lookup = foundLookup(descriptor)
                            }
                        } else {
                            lookup = d7.t_2.INSTANCE
                        }
                    }
                    if (lookup is d7.r_2) {
                        result10@ run { }
                        return lookup.j
                    } else if (lookup !is d7.t_2) {
                        if (lookup !is d7.s_2) {
                            throw NoWhenBranchMatchedException()
                        }
                        if (javaClass == null) {
                            val finder = (resolver.components as c7.a_2).b
                            val packageName = classId.h()
                            val relativeName = classId.i().b().replace('.', '$')
                            val fqName = if (!packageName.d()) packageName.b() + "." + relativeName else relativeName
                            val loaded = t0.c_2.O(finder.e as ClassLoader, fqName)
                            javaClass = if (loaded != null) W6.n_2(loaded) else null
                        }
                        val packageName: p7.c_2? = if (javaClass != null) javaClass.c() else null
                        if (packageName != null && !packageName.d()) {
                            val parent = packageName.e()
                            val owner = scope.o
                            if (parent == owner.m) {
                                return d7.i_2(resolver, owner, javaClass, null)
                            }
                        }
                    }
                }
                return null
            }

            11 -> {
                val asyncContext = input as org.jetbrains.anko.AnkoAsyncContext<Any?>
                val adapter = first as ItemListAdapter
                val oldItems = adapter.items
                val newItems = second as List<*>
                // The diff compares the adapter's items as they are when this runs with the new
                // list; the result is applied through UiLambda kind 28.
                val diffResult = androidx.recyclerview.widget.DiffUtil.calculateDiff(ItemDiffCallback(oldItems, newItems, 2), false)
                asyncContext.uiThread(UiLambda(diffResult, adapter, newItems, 28))
                return Unit
            }

            12 -> {
                val index = (input as Number).toInt()
                val qualifiers = first as h7.q_2?
                if (qualifiers != null) {
                    val byIndex = qualifiers.a as Map<*, *>?
                    if (byIndex != null) {
                        val qualifier = byIndex[index] as h7.f_2?
                        if (qualifier != null) {
                            return qualifier
                        }
                    }
                }
                // Negative indexes and indexes past defaults.lastIndex skip the array and fall
                // back to h7.f_2.e.
                if (index >= 0) {
                    val defaults = second as Array<h7.f_2>
                    if (index <= defaults.lastIndex) {
                        return defaults[index]
                    }
                }
                return h7.f_2.Companion.getNONE()
            }

            13 -> {
                val type = (second as h7.a_2).a
                val processor = first as h7.p_2
                val annotated = input as kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
                val isJavaParameter = annotated is d7.f_2
                val context = processor.d as kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
                // For d7.f_2 elements, a set g flag or TYPE_PARAMETER_BOUNDS context answers true
                // before the annotation is inspected.
                if (isJavaParameter) {
                    if ((annotated as d7.f_2).g) {
                        return true
                    }
                    if (processor.e as kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType == kotlin.reflect.jvm.internal.impl.load.java.AnnotationQualifierApplicabilityType.TYPE_PARAMETER_BOUNDS) {
                        return true
                    }
                }
                if (type != null) {
                    val classifier = (type as kotlin.reflect.jvm.internal.impl.types.KotlinType).constructor.declarationDescriptor
                    if (classifier != null && kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns.getPrimitiveArrayType(classifier) != null) {
                        val annotation = context.components.annotationTypeQualifierResolver.c(annotated, kotlin.reflect.jvm.internal.impl.builtins.StandardNames.FqNames.target)
                        if (annotation != null) {
                            val targets = context.components.annotationTypeQualifierResolver.a(annotation, false)
                            // True only when the target list contains "TYPE"; an empty list or a
                            // missing annotation gives false.
                            if (!targets.isEmpty()) {
                                val iterator = targets.iterator()
                                var target: String
                                do {
                                    if (!iterator.hasNext()) {
                                        return false
                                    }
                                    target = iterator.next() as String
                                } while (target != "TYPE")
                                return true
                            }
                        }
                    }
                }
                return false
            }

            14 -> {
                val scope = input as Placeable.PlacementScope
                val layerBlock = (second as androidx.compose.ui.graphics.BlockGraphicsLayerModifier).layerBlock
                with(scope) { (first as Placeable).placeWithLayer(0, 0, layerBlock = layerBlock) }
                return Unit
            }

            15 -> {
                val scope = input as Placeable.PlacementScope
                val layerBlock = second!!.graphicsLayerBlock
                with(scope) { (first as Placeable).placeWithLayer(0, 0, layerBlock = layerBlock) }
                return Unit
            }

            16 -> {
                val lifecycle = ((first as State<*>).value as androidx.lifecycle.LifecycleOwner).lifecycle
                val state = second as State<*>
                val observer = kb.t_2(state, 0)
                lifecycle.addObserver(observer)
                // The returned g0_2 keeps both the lifecycle and the observer that was added to
                // it.
                return g0_2(6, lifecycle, observer)
            }

            17 -> {
                // The size is packed into a long: width in the high 32 bits, height in the low 32 bits.
                val coordinates = input as androidx.compose.ui.layout.LayoutCoordinates
                val width = (coordinates.size.packedValue shr 32).toInt()
                val maxWidth = first as MutableIntState
                // Each dimension is kept as a running maximum: it is only written when the new
                // size exceeds what is stored, so it never shrinks.
                if (width > maxWidth.intValue) {
                    maxWidth.intValue = (coordinates.size.packedValue shr 32).toInt()
                }
                val height = (coordinates.size.packedValue and 4294967295L).toInt()
                val maxHeight = second as MutableIntState
                if (height > maxHeight.intValue) {
                    maxHeight.intValue = (coordinates.size.packedValue and 4294967295L).toInt()
                }
                return Unit
            }

            18 -> {
                val preferences = input as androidx.datastore.preferences.core.Preferences
                val textStore = first as RemoteTextStore
                val context = second as Context
                var message: TitledMessage? = null
                val title = app.sheet.AbstractSheetContent.nullIfBlank(
                    preferences[stringPreferencesKey(RemoteTextStore.appendVersionCode(textStore, context, "upgradeReq.title"))]
                )
                // The custom message is used only when both title and text are present; otherwise
                // the VERSION_NOT_SUPPORTED fallback is returned.
                if (title != null) {
                    val text = app.sheet.AbstractSheetContent.nullIfBlank(
                        preferences[stringPreferencesKey(RemoteTextStore.appendVersionCode(textStore, context, "upgradeReq.message"))]
                    )
                    if (text != null) {
                        message = TitledMessage(title, text)
                    }
                }
                return if (message == null) views.ViewFinder.messageCodeFor(
                    context,
                    "VERSION_NOT_SUPPORTED"
                ).text else message
            }

            19 -> {
                val json = input as JSONObject
                val currentProfileId = (second as Profile).id
                val productsData = first as ProductsData
                // getInt throws JSONException when the key is absent, so productTemplateId,
                // correctProfileId, productId and maxNrPassengers are all required.
                val templateId = json.getInt("productTemplateId")
                val iterator = productsData.productTemplates.iterator()
                var candidate: Any?
                do {
                    if (!iterator.hasNext()) {
                        candidate = null
                        break
                    }
                    candidate = iterator.next()
                } while ((candidate as ProductTemplate).id != templateId)
                val template = candidate as ProductTemplate?
                if (template != null) {
                    val correctProfileId = json.getInt("correctProfileId")
                    val productId = json.getInt("productId")
                    val groupId = template.productOwner.ownerId
                    // The profile is looked up in the template's profile group using
                    // correctProfileId, not the caller's current profile; a miss throws
                    // IllegalStateException.
                    val profile = productsData.profiles.findProfile(groupId, correctProfileId)
                        ?: throw IllegalStateException()
                    val validMinutesOverride = JsonUtils.optInt(json, "validMinutesOverride")
                    val textOverride = JsonUtils.optObject(json, "productTextOverride")
                    val productText: ProductText?
                    productText = if (textOverride != null) {
                        val productName = JsonUtils.getString(textOverride, "productName")
                        val productDescription = JsonUtils.optString(textOverride, "productDescription")
                        val validTicketDescription = JsonUtils.optString(textOverride, "validTicketDescription")
                        val confirmText = JsonUtils.getString(textOverride, "confirmText")
                        ProductText(productName, productDescription, validTicketDescription, confirmText, validMinutesOverride)
                    } else null
                    val maxPassengers = json.getInt("maxNrPassengers")
                    val isCorrectProfile = currentProfileId == correctProfileId
                    val templateKey = template.id
                    val profileText = productsData.findBarcode(templateKey, productId)
                    // A missing profile text or price aborts the whole product with
                    // IllegalArgumentException rather than yielding a product without them.
                    if (profileText == null) {
                        val message = "Profile text not found. Pt $templateKey, product id $productId"
                        throw IllegalArgumentException(message)
                    }
                    val priceJson = JsonUtils.optObject(json, "price") ?: run {
                        val message = "Price not found. Pt $templateKey, product id $productId"
                        throw IllegalArgumentException(message)
                    }
                    val price = priceJson.getDouble("price")
                    val factor = 100.0
                    // Rounding rather than truncating matters here: 49.99 * 100 is 4998.999… in
                    // floating point, so Math.round gives 4999 where toInt() alone would give
                    // 4998.
                    val priceInMinorUnits = Math.round(price * factor).toInt()
                    // An explicit JSON null for discountPrice means no discount; a present value
                    // is converted to minor units the same way as the price.
                    val discount: Number? = if (priceJson.isNull("discountPrice")) null
                    else priceJson.getDouble("discountPrice")
                    var discountInMinorUnits: Int? = null
                    if (discount != null) {
                        discountInMinorUnits = Math.round(discount.toDouble() * factor).toInt()
                    }
                    val prices = Price(priceInMinorUnits, discountInMinorUnits)
                    return Product(template, productId, productText, maxPassengers, profile, isCorrectProfile, profileText, prices)
                }
                // A missing template is reported as MessageCodeException with code
                // PRODUCTS_DATA_INVALID and a new trace id starting with "kkdroid-", unlike the
                // other failures in this branch.
                val message =
                    "Product template with id " + json.getInt("productTemplateId") + " not found"
                val cause = IllegalArgumentException(message)
                val traceText = util.StringUtils.buildTraceId(StringBuilder("kkdroid-"))
                val traceId = TraceId(traceText)
                throw MessageCodeException("PRODUCTS_DATA_INVALID", cause, traceId)
            }

            20 -> {
                val text = input as String?
                val searchString = text ?: ""
                val fragment = first as PickLocationFragment
                // The search string is stored on the fragment first because the zone request below
                // is built from fragment.searchString.
                fragment.searchString = searchString
                val requestingFragment = first as PickLocationFragment
                val request = requestingFragment.createZoneRequest(
                    requestingFragment.searchString,
                    second as ZoneQueryType
                )
                fragment.locationViewModel.setZoneRequest(request, false)
                return Unit
            }

            21 -> {
                val list = input as List<*>?
                val tag = RenewTicketFragment.TAG
                val fragment = first as RenewTicketFragment
                Logger.debug(tag, "Purchase observer got callback", fragment.fragmentTraceId, true)
                var match: Any? = null
                // A null list throws here; non-PurchasedTicket items are filtered out before
                // matching.
                for (candidate in list!!.filterIsInstance(PurchasedTicket::class.java)) {
                    val ticketId = (candidate as PurchasedTicket).ticket.id
                    // With no expected id nothing can match, so the fragment navigates to the main
                    // activity.
                    val expectedId = second as Long?
                    if (expectedId != null && ticketId == expectedId) {
                        match = candidate
                        break
                    }
                }
                val purchase = match as PurchasedTicket?
                if (purchase != null) {
                    fragment.updateTicketView(purchase)
                } else {
                    fragment.navigateToMainActivity()
                }
                return Unit
            }

            22 -> {
                val accepted = input as Boolean
                val context = first as Context
                StatisticsConsent.accepted = accepted
                val sharedPreferences = context.getSharedPreferences("backup_preference", 0)
                // One listener is created and shared across calls; it holds the application
                // context when one is available rather than the passed context.
                if (PreferenceListeners.preferenceListener == null) {
                    val appContext = if (context is ContextWrapper) context.applicationContext else context
                    PreferenceListeners.preferenceListener = PreferenceChangeListener(appContext, 0)
                }
                // The listener is registered before the write so the change to Statistics.Accepted
                // reaches it.
                sharedPreferences.registerOnSharedPreferenceChangeListener(PreferenceListeners.preferenceListener)
                Prefs.putBoolean(sharedPreferences, "Statistics.Accepted", accepted)
                (second as MutableState<Boolean>).value = accepted
                return Unit
            }

            23 -> {
                val context = first as Context
                // packageName + "_preferences" is the default shared preferences file, so this
                // flag lives alongside the app's other default preferences.
                val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
                Prefs.putBoolean(sharedPreferences, "TicketNotificationInfoCardPref.DoNotShowAgain", true)
                (second as TicketNotificationSettingsFragment).binding.notificationPanel.setVisibility(8)
                return Unit
            }

            24 -> {
                val context = (second as View).context
                val source = RegistrationSource.PICKUP_CODE_VIEW
                val intent = PhoneRegistrationIntents.createIntent(context, source)
                (first as ViewPickupCodeFragment).startActivity(intent)
                return Unit
            }

            25 -> {
                val fragment = first as ViewPickupCodeFragment
                val view = fragment.view
                // The card is hidden only while the fragment has a view, but the scroll listener
                // is installed either way.
                if (view != null) {
                    val context = view.context
                    val sharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", 0)
                    Prefs.putBoolean(sharedPreferences, "RegistrationPref.DoNotShowAgain", true)
                    fragment.binding.registrationCard.setVisibility(8)
                }
                val scrollView = fragment.binding.scrollViewExt
                val panel = second as CardNotificationPanel
                scrollView.setOnScrollChangeListener(ScrollChangeListener(panel, 0))
                return Unit
            }

            26 -> {
                val ticket = input as Ticket
                (first as ViewTicketFragment).doSendReceipt(second as ReceiptOptions, ticket)
                return Unit
            }

            27 -> {
                val state = input as com.apollographql.apollo3.api.BPossibleTypes
                return if (state is com.apollographql.apollo3.api.BPossibleTypes) {
                    (state.possibleTypes as Iterable<*>).contains(second as String)
                } else {
                    throw NoWhenBranchMatchedException()
                }
            }

            28 -> {
                val controller = first as LocationCardController
                val ordinal = (second as LocationCardState).status.ordinal
                // Status ordinals map to actions: 0 opens system location settings, 1 requests
                // fine-location permission, 2 and 3 open the store listing for Google Play
                // services, 4 retries, 5 opens app settings; any other ordinal does nothing.
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        val fragment = controller.fragment
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal != 4) {
                                    if (ordinal == 5) {
                                        // Branches that need a context do nothing when the
                                        // fragment is detached and has none.
                                        val context = fragment.context
                                        if (context != null) {
                                            Intents.openAppSettings(context)
                                        }
                                    }
                                } else {
                                    // On retry, a current error that is absent or recoverable
                                    // restores the pending state instead of asking for location
                                    // again; an unrecoverable error, or no error at all, falls
                                    // through to requestLocation.
                                    val state = controller.state
                                    if ((if (state != null) state.error else null) != null) {
                                        if (state == null) {
                                            controller.updateState(controller.pendingState)
                                            return Unit
                                        }
                                        val error: AppException? = state.error
                                        if (error == null || error.isRetryable()) {
                                            controller.updateState(controller.pendingState)
                                            return Unit
                                        }
                                    }
                                    controller.requestLocation()
                                }
                            } else {
                                val context = fragment.context
                                if (context != null) {
                                    Intents.openStoreListing(context, "com.google.android.gms")
                                }
                            }
                        } else {
                            val context = fragment.context
                            if (context != null) {
                                Intents.openStoreListing(context, "com.google.android.gms")
                            }
                        }
                    } else {
                        controller.permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION", null)
                    }
                } else {
                    controller.startForResult(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 2001)
                }
                return Unit
            }

            else -> {
                val event = input as MotionEvent
                val actionMasked = event.actionMasked
                val filter = second as androidx.compose.ui.input.pointer.PointerInteropFilter
                // 0 is MotionEvent.ACTION_DOWN; only the down event's result decides the dispatch
                // state (2 when handled, 3 otherwise). Results for later events are ignored.
                if (actionMasked == 0) {
                    val onTouchEvent = filter.onTouchEvent
                    val dispatchState = if (onTouchEvent.invoke(event) as Boolean) 2 else 3
                    (first as C2.F_2).b = dispatchState
                } else {
                    val onTouchEvent = filter.onTouchEvent
                    onTouchEvent.invoke(event)
                }
                return Unit
            }
        }
    }
}

/**
 * The block of a simple graphics layer modifier (the receiver, of the library's private
 * SimpleGraphicsLayerModifier class): it sets the layer's properties from the modifier's values.
 */
@Suppress("UNCHECKED_CAST")
private val Any.graphicsLayerBlock: androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit
    get() = javaClass.getDeclaredField("layerBlock").apply { isAccessible = true }
        .get(this) as androidx.compose.ui.graphics.GraphicsLayerScope.() -> Unit

/**
 * A package scope's lookup result saying the Kotlin class was found as [descriptor] (the library's
 * KotlinClassLookupResult.Found, whose sealed parent class is private to the library).
 */
private fun foundLookup(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor): Any =
    Class.forName("kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageScope\$KotlinClassLookupResult\$Found")
        .getConstructor(kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor::class.java)
        .newInstance(descriptor)
