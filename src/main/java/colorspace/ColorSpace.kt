package colorspace

/**
 * A color space identified by a name, a model and an id.
 */
public abstract class ColorSpace(
    /**
     * The name of this color space, cannot be empty.
     */
    val name: String,

    /**
     * Identity code for this color space. Between -1 and 63 inclusive.
     */
    val id: Int,

    /**
     * The model of this color space.
     */
    val model: Long
) {

    /**
     * Checked on construction, so no instance exists with an empty name or an id outside -1..63.
     */
    init {
        require(name.isNotEmpty()) { "The name of a color space cannot be null and must contain at least 1 character" }
        require(id in -1..63) { "The id must be between -1 and 63" }
    }

    /**
     * False unless a subclass overrides it.
     */
    public open val isSuitableForHalfFloat: Boolean get() = false


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means a subclass instance never equals a parent instance, even
        // with the same name, id and model.
        if (other == null || javaClass != other.javaClass) return false

        val that = other as ColorSpace

        if (id != that.id) return false
        if (name != that.name) return false
        return ColorModelUtils.isSame(model, that.model)
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + id
        return result
    }

    final override fun toString(): String {
        return "$name (id=$id, model=${ColorModelUtils.nameOf(model)})"
    }

    public abstract fun getMinValue(component: Int): Float

    public abstract fun getMaxValue(component: Int): Float

    public abstract fun toLong(r: Float, g: Float, b: Float): Long

    public abstract fun getLuminance(r: Float, g: Float, b: Float): Float

    public abstract fun convert(v1: Float, v2: Float, v3: Float, alpha: Float, dest: ColorSpace): Long
}
