/*
 * Collects the string names under which PrefStore keeps each setting, grouped by the screen or
 * feature that uses them. Every value is stored as a string, so readers must parse numeric
 * settings such as BRIGHTNESS or CLOCK_GROUP themselves.
 */
package app.ui.prefs;

/**
 * Setting names. The purchase names that share a value are one setting, written under one name and
 * read under another.
 */
public final class PrefKeys {

    private PrefKeys() {
    }

    // The display switch and the display modes
    public static final String DISPLAY_ON = "display_on";
    public static final String ALWAYS_ACTIVE = "always_active";
    public static final String ALWAYS_ON_CHARGING = "always_on_charging";
    public static final String ALWAYS_ON_DISCHARGING = "always_on_discharging";
    public static final String CHARGING_VALUE = "charging_value";

    // The AMOLED screen
    public static final String BRIGHTNESS = "brightness";
    public static final String SINGLE_TAP = "single_tap";
    public static final String DOUBLE_TAP = "double_tap";
    public static final String NOTIFICATION = "notification";
    /**
     * Not a preference name but an Intent action string in the app's own namespace.
     */
    public static final String NOTIFICATION_ACTION = "com.lannolor.action.NOTIFICATION_POSTED";

    // The applied clock: its screen group (1 plain, 2 theme, 3 face, 4 morning, 5 girl, 7 pro),
    // its face-store type and its position
    public static final String CLOCK_GROUP = "clock_group";
    public static final String CLOCK_TYPE = "clock_type";
    /**
     * The Java name differs from the stored name: the settings file holds this value under
     * "clock_index".
     */
    public static final String SELECTED_POSITION = "clock_index";
    public static final String IMAGE_URI = "image_uri";
    public static final String CLOCK_APPLIED = "clock_applied";

    // Purchases: a product id is also the key that stores it as bought
    public static final String KEY_VERSION = "com.lannolor.premium";
    /**
     * FIRST_PRODUCT, PURCHASED and AD_DISABLED are the same string, so marking the first product
     * as bought also reads back as purchased and as ads disabled. Giving one of them a different
     * value would split that single setting in two.
     */
    public static final String FIRST_PRODUCT = KEY_VERSION;
    public static final String PURCHASED = KEY_VERSION;
    public static final String SECOND_PRODUCT = "com.lannolor.second";
    public static final String THIRD_PRODUCT = "com.lannolor.third";
    public static final String FOURTH_PRODUCT = "com.lannolor.fourth";
    public static final String AD_DISABLED = KEY_VERSION;

    // First run
    public static final String DEFAULTS_SAVED = "defaults_saved";
    /**
     * PremissionActivity writes "1" here when the user moves on from the first-run screen.
     */
    public static final String PREMISSION_GRANTED = "premission_granted";
    public static final String MIN_LIGHT = "min_light";
    public static final String TIME_FORMAT = "time_format";
    public static final String DIM = "dim";
    public static final String RESTART_TIME = "restart_time";
    public static final String COMPACT_TIME_MODE = "compact_time_mode";
    public static final String THEME_TRANSPARENCY = "theme_transparency";
    public static final String AUTO_LIGHT = "auto_light";
}
