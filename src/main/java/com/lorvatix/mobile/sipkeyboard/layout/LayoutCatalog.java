/*
 * Maps each layout group to the name it has in the catalog; fromName looks a group up by that
 * name.
 */
package com.lorvatix.mobile.sipkeyboard.layout;

/**
 * The layout groups: each names one entry of the catalog that KeyboardLayouts builds.
 */
public enum LayoutCatalog {
    LETTER("letter"),
    SYMBOL("symbol"),
    DIGIT("digit"),
    PURE_DIGIT("pureDigit"),
    DIGIT_ID("digitId"),
    DIGIT_MONEY("digitMoney");

    private final String groupName;

    LayoutCatalog(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    /** The group of that catalog name, or null for a name that is none of the six. */
    public static LayoutCatalog fromName(String name) {
        for (LayoutCatalog catalog : values()) {
            // Exact, case-sensitive match on groupName; a null name matches nothing and yields
            // null.
            if (catalog.groupName.equals(name)) {
                return catalog;
            }
        }
        return null;
    }
}
