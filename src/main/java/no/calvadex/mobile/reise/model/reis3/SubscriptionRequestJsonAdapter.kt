/*
 * Maps SubscriptionRequest to and from JSON, requiring token and isDebug to be present and
 * non-null while oldToken may be absent. fromJson records in a bit mask whether oldToken was seen.
 * If it was, the constructor is called directly; otherwise a reflectively found constructor is
 * used so that oldToken takes its declared default. toJson always writes all three keys.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SubscriptionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionRequest>() {

  private val options: JsonReader.Options = JsonReader.Options
    .of("token", "oldToken", "isDebug")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "oldToken")

  private val booleanAdapter: JsonAdapter<Boolean> =
    moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDebug")

  /**
   * Holds the reflective constructor, which is looked up on first use. Volatile makes the stored
   * reference visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<SubscriptionRequest>? = null

  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("SubscriptionRequest").append(')') }

  override fun fromJson(reader: JsonReader): SubscriptionRequest {
    var token: String? = null
    var oldToken: String? = null
    var isDebug: Boolean? = null
    // All bits set means every defaultable parameter is still missing. Bit 1 (value 2) stands for
    // oldToken, the second parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws at once, whereas a missing key is only reported after the object
        // ends.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        1 -> {
          oldToken = nullableStringAdapter.fromJson(reader)
          // Clearing bit 1 marks oldToken as supplied: -1 and -3 gives -3, even when the JSON
          // value was null.
          mask0 = mask0 and -3
        }
        2 -> isDebug = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("isDebug", "isDebug", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"token":"a","oldToken":"b","isDebug":true} leaves -3 and takes this path, while
    // omitting oldToken leaves -1 and falls through.
    if (mask0 == -3) {
      @Suppress("UNCHECKED_CAST")
      return SubscriptionRequest(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        oldToken = oldToken,
        isDebug = isDebug ?: throw Util.missingProperty("isDebug", "isDebug", reader)
      )
    }
    val localConstructor = constructorRef ?:
        SubscriptionRequest::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, Integer.TYPE,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    // The trailing mask tells the constructor which parameters to default, and the null fills the
    // marker slot.
    return localConstructor.newInstance(
      token ?: throw Util.missingProperty("token", "token", reader),
      oldToken,
      isDebug ?: throw Util.missingProperty("isDebug", "isDebug", reader),
      mask0,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SubscriptionRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("oldToken")
    nullableStringAdapter.toJson(writer, value_.oldToken)
    writer.name("isDebug")
    booleanAdapter.toJson(writer, value_.isDebug)
    writer.endObject()
  }
}
