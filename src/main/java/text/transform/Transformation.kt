package text.transform

/**
 * Describes a text transformation between source text and transformed text,
 * as well as character mappings
 *
 * @property formatted The formatted text
 * @property originalToTransformed Map from index in the original text to the index in the transformed text.
 * @property transformedToOriginal Map from index in the transformed text to index in the original text.
 */

data class Transformation(
  val formatted: String?,
  val originalToTransformed: List<Int>,
  val transformedToOriginal: List<Int>
)
