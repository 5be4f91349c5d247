/*
 * Holds an id and a name for a list row such as a friend group, an initial letter or a group
 * member. equals and hashCode both use id and name, so equal items hash alike in sets and maps.
 */
package com.zenvevel.android.data;

/**
 * 好友分组，首字母，群成员
 * 
 */
public class ItemData extends BaseData {

    private static final long serialVersionUID = 8889674489963791006L;
    private long id;
    private String name;

    public ItemData() {
    }

    /**
     * The int id is widened to long when stored.
     */
    public ItemData(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        boolean isInnerEqual = false;
        boolean isOuterEqual = o != null && o instanceof ItemData;
        if (isOuterEqual) {
            ItemData innerObj = (ItemData) o;
            if (null == innerObj.getName()) {
                isInnerEqual = null == this.name && innerObj.getId() == this.id;
            } else {
                isInnerEqual = innerObj.getName().equals(this.name) && innerObj.getId() == this.id;
            }
        }
        return isInnerEqual;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        // Adds the name's hash to the id cut to int. For example, name "A" (hash 65) and id 3 give
        // 68. A null name counts as 0.
        int nameValue = name == null ? 0 : name.hashCode();
        return nameValue + (int) id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

}
