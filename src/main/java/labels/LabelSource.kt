package labels

/** Something that can name itself for display; null when it has no label. */
interface LabelSource {
    fun getLabel(): String?
}
