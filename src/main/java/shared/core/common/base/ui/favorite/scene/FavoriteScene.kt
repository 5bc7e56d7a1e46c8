/*
 * Its two constants name the linked services a favourites list can be opened for.
 */
package shared.core.common.base.ui.favorite.scene

/**
 * The linked service that the favourites list is opened for.
 */
enum class FavoriteScene {
    CLOVA,
    ALEXA
}
