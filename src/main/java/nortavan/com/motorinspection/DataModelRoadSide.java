/*
 * Holds one expandable row of the road-side list: a heading text, the strings listed beneath it,
 * and a shown-or-hidden flag that ItemAdapterRoadSide flips on each tap.
 */
package nortavan.com.motorinspection;

import java.util.List;

/**
 * One city of the road-side help list and its helpers ("name@phone@address"), shown or hidden.
 */
public class DataModelRoadSide {
    private List<String> nestedList;
    private String itemText;
    private boolean isExpandable;

    public DataModelRoadSide(List<String> nestedList, String itemText) {
        this.nestedList = nestedList;
        this.itemText = itemText;
        // Every row starts collapsed until its header is tapped.
        isExpandable = false;
    }

    public List<String> getNestedList() {
        return nestedList;
    }

    public String getItemText() {
        return itemText;
    }

    public boolean isExpandable() {
        return isExpandable;
    }

    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
    }
}
