/*
 * Each field only aliases an R.styleable array, so it follows the resources with nothing to keep
 * in step by hand. A view pairs one of these arrays with the matching R.styleable index constants
 * when it reads its attributes.
 */
package jp.co.bellavex.elrirel;

/**
 * Attribute arrays that the custom views in {@code view/} pass to obtainStyledAttributes, under
 * the names the views use. Each is the view's declare-styleable, so the indexes the views read
 * follow the attribute order in res/values/view.xml.
 */
public final class AttrIdGroups {
    /**
     * Names mix three styles, an Attrs suffix, the styleable's own name and a number; callers use
     * them as they stand.
     */
    public static final int[] detailActionViewAttrs = R.styleable.DetailActionView;
    public static final int[] FavoriteDetailActionView = R.styleable.FavoriteDetailActionView;
    public static final int[] imageAlertViewAttrs = R.styleable.ImageAlertView;
    /** SquareImageView and SquareLinearLayout: aspectMode. */
    public static final int[] attrGroup111 = R.styleable.SquareView;
    /** SwitchButton: left and right layouts. */
    public static final int[] attrGroup114 = R.styleable.SwitchButton;
    /** TimePicker: minute step. */
    public static final int[] attrGroup123 = R.styleable.TimePicker;
    /** TripleSwitchButton: left, middle and right labels. */
    public static final int[] attrGroup126 = R.styleable.TripleSwitchButton;
    public static final int[] OrderResultAddressItemView = R.styleable.OrderResultAddressItemView;
    public static final int[] OrderResultItem = R.styleable.OrderResultItem;

    /**
     * The private constructor keeps the class from being instantiated outside it; it only holds
     * static fields.
     */
    private AttrIdGroups() {
    }
}
