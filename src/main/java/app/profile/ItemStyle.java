/*
 * Holds a title and two background values for an item, one for its default state and one for its
 * selected state, with plain getters and setters.
 */
package app.profile;

public class ItemStyle {
    private int defaultBackground;
    private int selectBackground;
    private String title;

    public ItemStyle(String title, int defaultBackground, int selectBackground) {
        this.title = title;
        this.defaultBackground = defaultBackground;
        this.selectBackground = selectBackground;
    }

    public int getDefaultBackground() {
        return this.defaultBackground;
    }

    public int getSelectBackground() {
        return this.selectBackground;
    }

    public String getTitle() {
        return this.title;
    }

    public void setDefaultBackground(int defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

    public void setSelectBackground(int selectBackground) {
        this.selectBackground = selectBackground;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Leaves selectBackground at 0, the int default, when no selected background is given.
     */
    public ItemStyle(String title, int defaultBackground) {
        this.title = title;
        this.defaultBackground = defaultBackground;
    }
}
