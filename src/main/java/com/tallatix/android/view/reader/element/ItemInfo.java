/*
 * Holds a label, a description and a priority through plain getters and setters, starting from
 * empty strings and priority 0.
 */
package com.tallatix.android.view.reader.element;

/**
 * 项目信息类
 */
public class ItemInfo {

    private String label;
    private String description;
    private int priority;

    public ItemInfo() {
        label = "";
        description = "";
        priority = 0;
    }

    public String getLabel() {

        return label;
    }

    public void setLabel(String label) {

        // Null is stored as given, so the empty-string defaults last only until a setter is passed
        // null.
        this.label = label;
    }

    public String getDescription() {

        return description;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public int getPriority() {

        return priority;
    }

    public void setPriority(int priority) {

        this.priority = priority;
    }

}
