/*
 * Plain mutable holder for one cache row, where value is the key v, expire is e and order is o, as
 * CacheDbHelper reads and writes them.
 */
package com.qualezo.messenger.messengerlite;

public class CacheItem {
    private String value;
    private long expire;
    private int order;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
