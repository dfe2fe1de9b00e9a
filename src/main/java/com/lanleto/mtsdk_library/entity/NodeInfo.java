/*
 * Public-field node record. The constructor takes tag, parentId, level, then isShow, which differs
 * from the field order.
 */
package com.lanleto.mtsdk_library.entity;

public class NodeInfo {
    public int tag;
    public int parentId;
    public boolean isShow;
    public int level;

    public NodeInfo(int tag, int parentId, int level,boolean isShow) {
        this.tag = tag;
        this.parentId = parentId;
        this.level = level;
        this.isShow = isShow;
    }
}
