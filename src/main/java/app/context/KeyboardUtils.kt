/*
 * Gathers static helpers on the companion of an otherwise stateless abstract class: qualified-name
 * rendering, a Room replace-all, HTML text on a TextView, registration-prompt flags, a permission
 * check, and Compose UI. The helpers keep no state of their own. Data moves only through their
 * parameters, SharedPreferences, Room objects and the Compose composer handed in. The composable
 * helpers drive a ComposerImpl by hand, opening groups and layout nodes in a fixed order that each
 * function has to close again in reverse.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.context

import androidx.compose.foundation.verticalScroll
import android.app.AppOpsManager
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.geometry.isUnspecified
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.os.Binder
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.room.SharedSQLiteStatement as DeleteAllStatement
import dao.ItemDaoImpl
import app.ticket2.TicketWrapper as C_2
import app.ticket2.TicketWrapper
import app.status.TicketStatus
import java.time.LocalDateTime
import java.util.Objects
import no.calvadex.mobile.reise.model.entur.InfoLink
import no.calvadex.mobile.reise.model.entur.Line
import no.calvadex.mobile.reise.model.entur.Quay
import no.calvadex.mobile.reise.model.entur.Situation
import no.calvadex.mobile.reise.model.entur.getCorrectLanguageValue
import theme.AppShapes
import theme.shapes
import ui.ShimmerLayer
import shared.ComposeHelpers
import app.ui2.AppLog as AppLogger
import common.AppLocale as Locales

/**
 * Holds no fields. Subclasses must implement every abstract member, while the companion helpers
 * work without any instance.
 */
abstract class KeyboardUtils() {

    /**
     * None of the companion helpers call these abstract members, so their behaviour comes entirely
     * from each subclass.
     */
    abstract fun setMarginStart(lp: ViewGroup.MarginLayoutParams, marginStart: Int)
    abstract fun getMarginStart(lp: ViewGroup.MarginLayoutParams): Int
    abstract fun getMarginEnd(lp: ViewGroup.MarginLayoutParams): Int
    abstract fun setMargins(
        lp: ViewGroup.MarginLayoutParams,
        left: Int,
        right: Int
    )

    abstract fun getScaleFactor(dimenId: Int): Float

    abstract fun isOverScrolled(distance: Float): Boolean

    abstract fun getMinHeight(): Int

    abstract fun getMinWidth(): Int

    abstract fun getCoordinatorLayoutBehavior(layout: CoordinatorLayout): Int

    abstract fun getMaxLines(): Int

    abstract fun getOrientation(): Int

    abstract fun getChildPosition(view: View): Int

    abstract fun isDragging(x: Float, y: Float): Boolean

    abstract fun canScrollChild(child: View): Boolean

    abstract fun getSwipeThreshold(): Int

    abstract fun onPreFling(view: View, velocityX: Float): Boolean

    companion object {

        /** The ticket's state now (see [TicketWrapper.getStateAt]). */
        @JvmStatic
        fun currentStatus(ticket: TicketWrapper): TicketStatus = ticket.getStateAt(System.currentTimeMillis())

        /** The same as [currentStatus]. */
        @JvmStatic
        fun getTicketStatus(ticket: TicketWrapper): TicketStatus = currentStatus(ticket)

        /**
         * Joins the segments with dots, each rendered by renderName. For example, [a, my-b] gives
         * a.`my-b`, and an empty list gives an empty string.
         */
        @JvmStatic
        fun renderFqName(names: List<p7.f_2>): String {
            val builder = StringBuilder()
            for (name in names) {
                // A dot goes in only once the builder already holds text, so the result never
                // starts with a dot.
                if (builder.length > 0) {
                    builder.append(".")
                }
                builder.append(renderName(name))
            }
            return builder.toString()
        }

        /**
         * Strips each prefix from its rendered string and compares the remainders. For example,
         * lowerRendered a.MutableList<X> with lowerPrefix a.Mutable leaves List<X>, and
         * upperRendered a.List<X>? with upperPrefix a. leaves List<X>?. These differ only in
         * nullability, so foldedPrefix (Mutable) yields (Mutable)List<X>!. Returns null when
         * either prefix is missing or the remainders differ in any other way.
         */
        @JvmStatic
        fun replacePrefixes(
            lowerRendered: String,
            lowerPrefix: String,
            upperRendered: String,
            upperPrefix: String,
            foldedPrefix: String
        ): String? {
            // startsWith is called with ignoreCase false, so both prefixes must match letter case
            // exactly.
            if (lowerRendered.startsWith(lowerPrefix, false) && upperRendered.startsWith(upperPrefix, false)) {
                val lower = lowerRendered.substring(lowerPrefix.length)
                val upper = upperRendered.substring(upperPrefix.length)
                val folded = foldedPrefix + lower
                if (lower == upper) {
                    return folded
                }
                // Tested only after exact equality, so identical remainders never get the '!'
                // marker.
                if (differOnlyInNullability(lower, upper)) {
                    return folded + "!"
                }
            }
            return null
        }

        // Deletes all stored rows and inserts the given ones in one transaction, so a failed
        // insert leaves the old rows in place.
        @JvmStatic
        fun replaceAll(dao: ItemDaoImpl, items: List<Any?>) {
            // Both casts throw ClassCastException if the DAO's fields hold other types.
            val database = dao.database as androidx.room.RoomDatabase
            database.b()
            val statement: C7.t_2 = dao.deleteAllStatement as DeleteAllStatement
            val sqlStatement = statement.a()
            // The outer finally always hands sqlStatement back to statement.d, even when the inner
            // block or database.l throws. The inner finally runs database.l after any outcome of
            // the insert.
            try {
                database.c()
                try {
                    sqlStatement.c()
                    (dao.insertionAdapter as androidx.room.EntityInsertionAdapter<Any?>).insert(items)
                    // Reached only if the delete and the insert both returned normally. An
                    // exception skips this call and goes straight to database.l.
                    database.p()
                } finally {
                    database.l()
                }
            } finally {
                statement.d(sqlStatement)
            }
        }

        @JvmStatic
        fun setHtmlText(view: TextView, text: String) {
            var sequence: CharSequence = text
            // 8 and 0 are View.GONE and View.VISIBLE, so empty text removes the view from layout
            // instead of leaving blank space.
            view.visibility = if (TextUtils.isEmpty(text)) 8 else 0
            // Lowercasing with the app locale makes the anchor test case-insensitive, so <A HREF
            // counts too.
            val lower = text.lowercase(Locales.LOCALE)
            // Only text with a link gets LinkMovementMethod, which makes the parsed links respond
            // to taps. Text with other tags but no link keeps its raw markup.
            if (lower.contains("<a href", false)) {
                view.movementMethod = LinkMovementMethod.getInstance()
                view.setLinkTextColor(view.context.getColor(2131099866))
                // The original text is parsed, not the lowercased copy, so the content keeps its
                // letter case.
                sequence = Html.fromHtml(text, 63)
            }
            view.text = sequence
        }

        /** [setHtmlText] for a view found by id, which must be a TextView. */
        @JvmStatic
        fun setHtmlText(view: android.view.View?, text: String) {
            // A null view, or one that is not a TextView, fails at this cast before any text is
            // set.
            setHtmlText(view as TextView, text)
        }

        /**
         * Records that the registration prompt was dismissed at [timestampMs]: the prompt is not
         * shown again (see [shouldShowRegistration]), and the time is kept beside that flag.
         */
        @JvmStatic
        fun storeRegistrationPromptTimestamp(context: Context, timestampMs: Long) {
            // Uses the package name plus _preferences in private mode (0). apply() updates memory
            // at once and writes to disk in the background, so shouldShowRegistration sees the
            // flag immediately.
            context.getSharedPreferences(context.packageName + "_preferences", 0).edit()
                .putBoolean("RegistrationPref.DoNotShowAgain", true)
                .putLong("RegistrationPref.DismissedAt", timestampMs)
                .apply()
        }

        /**
         * True only when neither DoNotShowAgain nor PhoneNumberSaved is set. Both default to
         * false, so with nothing stored the prompt is shown. Reads the same file that
         * storeRegistrationPromptTimestamp writes.
         */
        @JvmStatic
        fun shouldShowRegistration(context: Context): Boolean {
            return !context.getSharedPreferences(context.packageName + "_preferences", 0)
                .getBoolean("RegistrationPref.DoNotShowAgain", false) &&
                !context.getSharedPreferences(context.packageName + "_preferences", 0)
                    .getBoolean("RegistrationPref.PhoneNumberSaved", false)
        }

        @JvmStatic
        fun differOnlyInNullability(lower: String, upper: String): Boolean {
            // Three cases match. First, lower equals upper with every '?' removed (List<String> vs
            // List<String?>). Second, upper is lower plus one '?' (List<T?> vs List<T?>?). Third,
            // upper is lower in parentheses plus '?' ((A) -> B? vs ((A) -> B?)?).
            return lower == upper.replace("?", "", false) ||
                upper.endsWith("?", false) && lower + "?" == upper ||
                "($lower)?" == upper
        }

        /**
         * Applies Compose's verticalScroll with the given state, so the scroll position is held in
         * that state object.
         */
        @JvmStatic
        fun verticalScrollModifier(modifier: androidx.compose.ui.Modifier, state: androidx.compose.foundation.ScrollState): androidx.compose.ui.Modifier {
            return modifier.verticalScroll(state)
        }

        /** The animated shimmer placeholder ([shimmerPlaceholder]) as a composable of its own. */
        @androidx.compose.runtime.Composable
        fun Content() {
            // Passing 0 as changed lets shimmerPlaceholder skip itself when the composer is
            // skipping.
            shimmerPlaceholder(androidx.compose.runtime.currentComposer, 0)
        }

        // Animated gradient placeholder filling its parent.
        @JvmStatic
        fun shimmerPlaceholder(composer: androidx.compose.runtime.Composer, changed: Int) {
            // The cast means any Composer other than ComposerImpl throws ClassCastException.
            val impl = composer as androidx.compose.runtime.ComposerImpl
            impl.startRestartGroup(1522490986)
            // Nothing is emitted when changed is 0 and impl.skipping is true.
            if (changed == 0 && impl.skipping) {
                impl.skipToGroupEnd()
            } else {
                // Start and end colors come from the same resource, so the gradient begins and
                // ends on one color with the middle color between them.
                val startColor = v8.a_2.s(impl, 2131100606)
                val middleColor = v8.a_2.s(impl, 2131100607)
                val endColor = v8.a_2.s(impl, 2131100606)
                val colors = listOf(androidx.compose.ui.graphics.Color(startColor.toULong()), androidx.compose.ui.graphics.Color(middleColor.toULong()), androidx.compose.ui.graphics.Color(endColor.toULong()))
                // The animation spec is an endless 1250 ms linear tween that restarts from the
                // beginning each cycle. progress.value is read on each composition.
                val progress = y.d_2.e(y.d_2.m(impl), 1000.0f, androidx.compose.animation.core.infiniteRepeatable(androidx.compose.animation.core.tween(1250, easing = androidx.compose.animation.core.LinearEasing), androidx.compose.animation.core.RepeatMode.Restart), impl)
                val start = androidx.compose.ui.geometry.Offset(0.0f, 0.0f)
                // With the start fixed at the top-left, the end point (p, p) moves the gradient
                // along the diagonal. For p = 500 the end is (500, 500), and TileMode.Clamp paints
                // everything beyond it in the end color.
                val end = androidx.compose.ui.geometry.Offset(
                    (progress.value as Number).toFloat(),
                    (progress.value as Number).toFloat()
                )
                val brush = androidx.compose.ui.graphics.Brush.linearGradient(colors, start, end, androidx.compose.ui.graphics.TileMode.Clamp)
                val fill = androidx.compose.foundation.layout.c_2.b
                // The background color comes from the current Material 3 color scheme through
                // LocalColorScheme, so it follows the active theme.
                val background = (impl.consume(androidx.compose.material3.LocalColorScheme) as androidx.compose.material3.ColorScheme).n
                val shapes = AppShapes.shapes
                val modifier = androidx.compose.foundation.a_2.b(fill, background, shapes.b)
                // From here, groups and one layout node are opened in order. The end calls at the
                // bottom must mirror them innermost first, so adding or removing a start without
                // its end unbalances the composer.
                impl.startReplaceableGroup(733328855)
                val measurePolicy = androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(androidx.compose.ui.Alignment.TopStart, false)
                impl.startReplaceableGroup(-1323940314)
                val compoundKey = impl.compoundKeyHash
                val localMap = impl.currentCompositionLocalMap
                val constructor = androidx.compose.ui.node.ComposeUiNode.Constructor
                val content = androidx.compose.ui.layout.materializerOf(modifier)
                // A composer whose applier is not a Compose Applier stops here with an exception
                // before any node is touched.
                if (impl.applier !is androidx.compose.runtime.Applier<*>) {
                    androidx.compose.runtime.invalidApplier()
                    throw NullPointerException()
                }
                // A node is created while inserting on first composition and reused afterwards.
                // The measure policy and resolved composition locals are then written onto it.
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(constructor)
                } else {
                    impl.useNode()
                }
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(impl).set(measurePolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(impl).set(localMap, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                // The composite key hash is written only when inserting or when the remembered
                // value differs from the current hash, which avoids rewriting it on every
                // recomposition.
                if (impl.inserting || impl.rememberedValue() != compoundKey) {
                    k5.d_2.s(compoundKey, impl, compoundKey, setCompositeKeyHash)
                }
                B0.b_2.t(0, content, androidx.compose.runtime.SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>(impl), impl, 2058660585)
                // The shimmer layer uses the same fill and shapes.b as the box modifier above.
                ShimmerLayer.draw(impl, androidx.compose.foundation.a_2.a(fill, brush, shapes.b))
                impl.endReplaceableGroup()
                impl.endNode()
                impl.endReplaceableGroup()
                impl.endReplaceableGroup()
            }
            // When endRestartGroup returns a scope, it gets a lambda that reruns this function.
            // Because changed or 1 is never 0, a restarted call never takes the skip branch.
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.updateScope({ restartComposer: androidx.compose.runtime.Composer, _: Int -> shimmerPlaceholder(restartComposer, changed or 1) })
            }
        }

        @JvmStatic
        fun situationList(situations: List<Situation>, composer: androidx.compose.runtime.Composer, changed: Int) {
            // Builds a scrolling column with one row per situation, each filled by
            // ComposeHelpers.situationItem. There is no skip branch, so every call recomposes the
            // whole list.
            val impl = composer as androidx.compose.runtime.ComposerImpl
            impl.startRestartGroup(965379615)
            val root = androidx.compose.ui.Modifier
            // The scroll state comes from rememberScrollState, called at the same point in every
            // composition.
            val columnModifier = verticalScrollModifier(
                androidx.compose.foundation.layout.b_2.g(root, 16f),
                rememberScrollState(impl)
            )
            impl.startReplaceableGroup(-483455358)
            val columnPolicy = androidx.compose.foundation.layout.DefaultColumnMeasurePolicy
            impl.startReplaceableGroup(-1323940314)
            val columnKey = impl.compoundKeyHash
            val columnLocals = impl.currentCompositionLocalMap
            val columnConstructor = androidx.compose.ui.node.ComposeUiNode.Constructor
            val columnContent = androidx.compose.ui.layout.materializerOf(columnModifier)
            // The applier check runs once, and its result is reused for every row in the loop.
            val validApplier = impl.applier is androidx.compose.runtime.Applier<*>
            if (!validApplier) {
                androidx.compose.runtime.invalidApplier()
                throw NullPointerException()
            }
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(columnConstructor)
            } else {
                impl.useNode()
            }
            androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(impl).set(columnPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
            androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(impl).set(columnLocals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
            val columnKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
            if (impl.inserting || impl.rememberedValue() != columnKey) {
                k5.d_2.s(columnKey, impl, columnKey, columnKeyHash)
            }
            B0.b_2.t(0, columnContent, androidx.compose.runtime.SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>(impl), impl, 2058660585)
            impl.startReplaceableGroup(-525829033)
            // Rows are emitted in list order with no key per item, so Compose matches them to
            // earlier rows by position. Reordering situations recomposes rows rather than moving
            // them.
            for (situation in situations) {
                val rowModifier = androidx.compose.foundation.layout.b_2.g(root, 4f)
                impl.startReplaceableGroup(693286680)
                val rowPolicy = androidx.compose.foundation.layout.DefaultRowMeasurePolicy
                impl.startReplaceableGroup(-1323940314)
                val rowKey = impl.compoundKeyHash
                val rowLocals = impl.currentCompositionLocalMap
                val rowConstructor = androidx.compose.ui.node.ComposeUiNode.Constructor
                val rowContent = androidx.compose.ui.layout.materializerOf(rowModifier)
                if (!validApplier) {
                    androidx.compose.runtime.invalidApplier()
                    throw NullPointerException()
                }
                impl.startReusableNode()
                if (impl.inserting) {
                    impl.createNode(rowConstructor)
                } else {
                    impl.useNode()
                }
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(impl).set(rowPolicy, androidx.compose.ui.node.ComposeUiNode.SetMeasurePolicy)
                androidx.compose.runtime.Updater<androidx.compose.ui.node.ComposeUiNode>(impl).set(rowLocals, androidx.compose.ui.node.ComposeUiNode.SetResolvedCompositionLocals)
                val rowKeyHash = androidx.compose.ui.node.ComposeUiNode.SetCompositeKeyHash
                if (impl.inserting || impl.rememberedValue() != rowKey) {
                    k5.d_2.s(rowKey, impl, rowKey, rowKeyHash)
                }
                B0.b_2.t(0, rowContent, androidx.compose.runtime.SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>(impl), impl, 2058660585)
                val startTime = situation.validityPeriod.startTime.toLocalDateTime()
                // A missing endTime stays null and is passed on as null.
                val endTime = situation.validityPeriod.endTime?.toLocalDateTime()
                val summary = getCorrectLanguageValue(situation.summary)
                val description = getCorrectLanguageValue(situation.description)
                val detail = getCorrectLanguageValue(situation.detail)
                // Missing lines, quays or info links become empty lists, so these three arguments
                // are never null lists.
                val lineCodes = situation.lines?.map { line: Line -> line.publicCode } ?: emptyList()
                val quayNames = situation.quays?.map { quay: Quay -> quay.name } ?: emptyList()
                val infoLinks: List<InfoLink> = situation.infoLink ?: emptyList()
                // now is read once per row, so rows composed in the same pass can see slightly
                // different times.
                val now = LocalDateTime.now()
                ComposeHelpers.situationItem(
                    startTime, endTime, summary, description, detail, lineCodes, quayNames, infoLinks,
                    now, impl, 153354312
                )
                B0.b_2.u(impl, false, true, false, false)
            }
            B0.b_2.u(impl, false, false, true, false)
            impl.endReplaceableGroup()
            // The restart lambda passes changed or 1, which has no effect on skipping here because
            // this function has no skip branch.
            val scope = impl.endRestartGroup()
            if (scope != null) {
                scope.updateScope({ restartComposer: androidx.compose.runtime.Composer, _: Int ->
                    situationList(situations, restartComposer, changed or 1)
                })
            }
        }

        /** [situationList] under the name the screen content calls it by. */
        @JvmStatic
        fun content(situations: List<*>, composer: androidx.compose.runtime.Composer, changed: Int) {
            // The cast is unchecked. A list holding other element types fails only when the loop
            // in situationList reads an element, with ClassCastException.
            @Suppress("UNCHECKED_CAST")
            situationList(situations as List<Situation>, composer, changed)
        }

        /**
         * Appends the index to a fixed prefix: buildKey(3) gives n9.b3, and buildKey(-1) gives
         * n9.b-1.
         */
        @JvmStatic
        fun buildKey(index: Int): String {
            return "n9.b" + index
        }

        // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is not allowed.
        @JvmStatic
        fun checkPermission(context: Context, permission: String): Int {
            // myPid and myUid belong to this process, so the check concerns the app's own grant.
            val myPid = android.os.Process.myPid()
            val myUid = android.os.Process.myUid()
            var packageName: String? = context.packageName
            val checkPermission = context.checkPermission(permission, myPid, myUid)
            var result = -1
            // A denied result (-1) keeps result at -1 and skips every app-op check.
            if (checkPermission != -1) {
                // A permission with no app op needs only the grant, so result becomes 0 straight
                // away.
                val op = androidx.core.app.AppOpsManagerCompat.permissionToOp(permission)
                if (op != null) {
                    // Without a package name, the first package of this uid is used. A uid with no
                    // packages returns -1.
                    if (packageName == null) {
                        val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                        if (packagesForUid == null || packagesForUid.size <= 0) {
                            return result
                        }
                        packageName = packagesForUid[0]
                    }
                    val currentUid = android.os.Process.myUid()
                    val currentPackageName = context.packageName
                    var mode: Int
                    // currentUid always equals myUid here, so the branch depends only on whether
                    // packageName is still the context's own or came from the uid lookup.
                    // Objects.equals tolerates a null package name.
                    if (currentUid == myUid && Objects.equals(currentPackageName, packageName)) {
                        // From API 29, the op is checked first for the binder calling uid and,
                        // only if that is allowed (0), again for this uid under opPackageName.
                        // Outside a binder call, getCallingUid returns this process's own uid.
                        if (Build.VERSION.SDK_INT >= 29) {
                            val manager = context.getSystemService(AppOpsManager::class.java)
                            mode = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName)
                            if (mode == 0) {
                                mode = manager.checkOpNoThrow(op, myUid, context.opPackageName)
                            }
                        } else {
                            mode = androidx.core.content.ContextCompat.getSystemService(context, AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
                        }
                    } else {
                        // Used below API 29, and whenever packageName came from the uid lookup:
                        // the op is noted as a proxy operation for packageName.
                        mode = androidx.core.content.ContextCompat.getSystemService(context, AppOpsManager::class.java)!!.noteProxyOpNoThrow(op, packageName)
                    }
                    // Any mode other than 0 gives -2. For example, a granted permission whose op
                    // is set to ignored returns -2, not 0.
                    if (mode != 0) {
                        return -2
                    }
                }
                result = 0
            }
            return result
        }

        /**
         * Adds each class in scope that directly subclasses targetClass. With recursive set, it
         * also searches the inner classes of each class found, to any depth. Because result is a
         * LinkedHashSet, a class met twice is kept once, in first-found order.
         */
        @JvmStatic
        fun collectSubclasses(
            targetClass: kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedClassDescriptor,
            result: LinkedHashSet<kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor>,
            scope: z7.n_2,
            recursive: Boolean
        ) {
            // The name filter accepts every name, so all classifiers contributed by the scope are
            // visited.
            for (descriptor in scope.getContributedDescriptors(kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter.CLASSIFIERS, { _: kotlin.reflect.jvm.internal.impl.name.Name -> true })) {
                if (descriptor is kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor) {
                    var classDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor? = descriptor
                    // An expect class is replaced by what the scope resolves its name to: a class,
                    // the class behind a type alias, or null, in which case it is skipped.
                    if (descriptor.isExpect()) {
                        val name = descriptor.getName()
                        val found = scope.getContributedClassifier(name, kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation.WHEN_GET_ALL_DESCRIPTORS)
                        classDescriptor = if (found is kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor) {
                            found
                        } else if (found is kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor) {
                            found.classDescriptor
                        } else {
                            null
                        }
                    }
                    if (classDescriptor == null) {
                        continue
                    }
                    if (kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils.isDirectSubclass(classDescriptor, targetClass)) {
                        result.add(classDescriptor)
                    }
                    // Recursion enters every class found, not only matching ones, since a nested
                    // class can subclass targetClass when its outer class does not.
                    if (recursive) {
                        val innerScope = classDescriptor.getUnsubstitutedInnerClassesScope()
                        collectSubclasses(targetClass, result, innerScope, recursive)
                    }
                }
            }
        }

        /**
         * toIndex is an exclusive end, so toIndex equal to size passes: for size 5, 5 passes and 6
         * throws. Only this upper bound is checked here.
         */
        @JvmStatic
        fun checkToIndex(toIndex: Int, size: Int) {
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
            }
        }

        @JvmStatic
        fun databaseBuilder(context: Context, klass: Class<*>, name: String): androidx.room.RoomDatabase.Builder<*> {
            // isBlank rejects both empty names and whitespace-only names such as three spaces
            // before any builder is made.
            if (name.isBlank()) {
                throw IllegalArgumentException(
                    "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                )
            }
            // The class is cast without a check, so this line does not verify that it extends
            // RoomDatabase.
            @Suppress("UNCHECKED_CAST")
            return androidx.room.RoomDatabase.Builder(context, klass as Class<androidx.room.RoomDatabase>, name)
        }

        @JvmStatic
        fun drawLayer(scope: l0.b_2, layer: m0.b_2) {
            // The layer draws itself on the scope's canvas, inside the layer the scope records
            // into, if any: Compose's own drawing of a graphics layer.
            scope.drawLayer(layer)
        }

        @JvmStatic
        fun getMessagingPreferences(context: Context): SharedPreferences {
            val applicationContext = context.applicationContext
            // Prefers the application context and falls back to the given context when
            // applicationContext is null. The fixed name and private mode (0) pick the same file
            // on every call.
            return (applicationContext ?: context)
                .getSharedPreferences("com.google.firebase.messaging", 0)
        }

        /**
         * C_2 is an import alias for TicketWrapper, so this is the same computation as
         * currentStatus, reading the device wall clock at call time.
         */
        @JvmStatic
        fun atCurrentTime(source: C_2): TicketStatus {
            return source.getStateAt(System.currentTimeMillis())
        }

        @JvmStatic
        fun hideKeyboard(view: View) {
            try {
                // input_method is the input method service name. A null service or a failed cast
                // is caught below.
                val systemService = view.context.getSystemService("input_method")
                (systemService as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
            } catch (e: Exception) {
                // Any exception is logged as a warning under the ViewExtension tag and swallowed,
                // so callers never see a failure.
                AppLogger.logWarnThrowable("ViewExtension", "Could not hide keyboard", e, true)
            }
        }

        @JvmStatic
        fun rememberScrollState(composer: androidx.compose.runtime.Composer): androidx.compose.foundation.ScrollState {
            val impl = composer as androidx.compose.runtime.ComposerImpl
            // The replaceable group keeps the remembered initializer at a fixed slot position. It
            // must be closed before returning, as the two end calls below do.
            impl.startReplaceableGroup(-1464256199)
            val inputs = arrayOfNulls<Any>(0)
            val saver = androidx.compose.foundation.ScrollState.Saver
            impl.startReplaceableGroup(-699453458)
            // changed(0) compares against a constant. After the first composition, the initializer
            // is rebuilt only if the slot holds Composer.Empty.
            val changed = impl.changed(0)
            var initializer = impl.rememberedValue()
            if (changed || initializer == androidx.compose.runtime.Composer.Empty) {
                // The stored factory creates a ScrollState starting at offset 0.
                initializer = { androidx.compose.foundation.ScrollState(0) }
                impl.updateRememberedValue(initializer)
            }
            val factory = initializer as C6.a_2
            impl.endReplaceableGroup()
            val state = a.a_2.T(inputs, saver, factory, impl, 72, 4) as androidx.compose.foundation.ScrollState
            impl.endReplaceableGroup()
            return state
        }

        // Wraps the name in backticks when it is a keyword or contains other than letters, digits or '_'.
        @JvmStatic
        fun renderName(name: p7.f_2): String {
            // The plain path needs text outside r7.m_2.a and made only of allowed characters. For
            // example, foo_1 stays foo_1, while my-name becomes `my-name`. isLetterOrDigit also
            // accepts non-ASCII letters, so é passes unquoted.
            val text = name.b()
            // A name found in r7.m_2.a is backticked without checking its characters.
            if (!r7.m_2.a.contains(text)) {
                var index = 0
                while (true) {
                    if (index >= text.length) {
                        return name.b()
                    }
                    val ch = text[index]
                    // The first disallowed character breaks out of the loop to the backtick path.
                    // Reaching the end of the text returns the name unquoted.
                    if (!Character.isLetterOrDigit(ch) && ch != '_') {
                        break
                    }
                    index++
                }
            }
            return "`" + name.b() + "`"
        }
    }
}
