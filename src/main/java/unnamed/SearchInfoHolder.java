/*
 * A plain bean, so Gson fills searchInfo by field name; it stays null when the message lacks that
 * key.
 */
package unnamed;

/**
 * The device info message's data, {"searchInfo": {...}}, as Gson reads it.
 */
public class SearchInfoHolder {
    private SearchInfo searchInfo;

    public SearchInfo getSearchInfo() {
        return searchInfo;
    }

    public void setSearchInfo(SearchInfo searchInfo) {
        this.searchInfo = searchInfo;
    }
}
