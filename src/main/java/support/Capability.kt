package support

/**
 * One of the roles a shrinker-merged helper of the app also stands for (see
 * [card.helper.EnumParser]); it declares nothing itself.
 */
interface Capability
