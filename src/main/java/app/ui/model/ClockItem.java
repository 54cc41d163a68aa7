/*
 * Plain holder for a dashboard tile. The image is set through setImage but read straight from the
 * public imageRes field.
 */
package app.ui.model;

/**
 * A dashboard tile: a title and a drawable.
 */
public class ClockItem {
    public int imageRes;
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(int imageRes) {
        this.imageRes = imageRes;
    }
}
