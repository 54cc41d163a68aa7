/*
 * Holds one notification-row icon. Which field setIcon writes depends on whether setPackageName
 * was called before it.
 */
package app.ui.model;

/**
 * One icon of the notification row: either a drawable of this app (iconRes), or the small icon of
 * the app that posted a notification (appIconRes, a resource of packageName).
 */
public class NotificationItem {
    private int iconRes;
    private int appIconRes;
    private String packageName;

    /**
     * An icon of the posting app once its package is set, else a drawable of this app.
     */
    public void setIcon(int icon) {
        // Call order matters: setPackageName("x") followed by setIcon(7) stores 7 as appIconRes.
        // setIcon(7) called first stores 7 as iconRes and leaves appIconRes at 0.
        if (packageName == null) {
            iconRes = icon;
        } else {
            appIconRes = icon;
        }
    }

    public void setImageResource(int imageResource) {
        iconRes = imageResource;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getAppIconRes() {
        return appIconRes;
    }
}
