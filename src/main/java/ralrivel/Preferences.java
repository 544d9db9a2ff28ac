/*
 * Gives typed access to settings kept in a UserPreferences store. Each setting has one string key,
 * a getter that returns a given or fixed default when nothing is stored, and a setter that writes
 * the value back.
 */
package ralrivel;

import com.talsarel.UserPreferences;

import java.awt.Point;

public class Preferences {
    final UserPreferences userPreferences;

    /**
     * Main passes itself as the store. Each construction drops any stored groupName entry.
     */
    public Preferences(UserPreferences userPreferences) {
        this.userPreferences = userPreferences;
        userPreferences.remove("groupName");
    }

    public boolean wantDictionaryOn() {
        return userPreferences.get("dictionaryOn", false);
    }

    public void setDictionaryOn(boolean dictionaryOn) {
        userPreferences.put("dictionaryOn", dictionaryOn);
    }

    /**
     * The caller supplies the default, and ViewFactory passes SansSerif for the family and 12 for
     * the size.
     */
    public String getSelectedFontFamily(String defaultFontFamily) {
        return userPreferences.get("selectedFontFamily", defaultFontFamily);
    }

    public void setSelectedFontFamily(String selectedFontFamily) {
        userPreferences.put("selectedFontFamily", selectedFontFamily);
    }

    public int getSelectedFontSize(int defaultFontSize) {
        return userPreferences.get("selectedFontSize", defaultFontSize);
    }

    public void setSelectedFontSize(int selectedFontSize) {
        userPreferences.put("selectedFontSize", selectedFontSize);
    }

    /**
     * When nothing is stored, the divider starts at 256.
     */
    public int getDividerLocation() {
        return userPreferences.get("dividerLocation", 256);
    }

    public void setDividerLocation(int dividerLocation) {
        userPreferences.put("dividerLocation", dividerLocation);
    }

    /**
     * The empty default makes ViewFactory show the whole catalog on first start.
     */
    public String getSearchString() {
        return userPreferences.get("searchString", "");
    }

    public void setSearchString(String searchString) {
        userPreferences.put("searchString", searchString);
    }

    /**
     * This default comes back until a book is opened, because installTextView stores a number only
     * for a non-null item.
     */
    public String getBookNumber() {
        return userPreferences.get("bookNumber", "no-book-number");
    }

    public void setBookNumber(String bookNumber) {
        userPreferences.put("bookNumber", bookNumber);
    }

    /**
     * Both view positions default to the top-left corner, (0, 0).
     */
    public Point getListViewPosition() {
        return userPreferences.get("listViewPosition", new Point(0, 0));
    }

    public void setListViewPosition(Point listViewPosition) {
        userPreferences.put("listViewPosition", listViewPosition);
    }

    public Point getTextViewPosition() {
        return userPreferences.get("textViewPosition", new Point(0, 0));
    }

    public void setTextViewPosition(Point textViewPosition) {
        userPreferences.put("textViewPosition", textViewPosition);
    }
}
