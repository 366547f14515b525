package net.priralia.android.ui;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A special Hashtable which will restrict itself to a limited amount of mCapacity. When
 * adding/putting an entry, if it will exceed mCapacity, an "oldest" entry will be removed,
 * repeatedly (getting "older" each time) until the new mCapacity after the addition is achieved.
 * Note that this class tracks two other factors purely through put/get/remove interfaces:
 *      - most recent use of each key
 *      - size of each object (as reported by getObjectSize())
 *
 */
public abstract class CapacityLimitedHashtable extends Hashtable {
    /**
     * A limit on the summed getObjectSize of all values, not on the entry count.
     */
    private long mCapacity;

    /** Vector maintaining all the keys in the map, most recently used first. */
    private Vector<Object> mOrderedKeys;

    /**
     * A static lock, so put, get and remove on every instance are serialized together.
     */
    private static Object gLock = new Object();

    /**
     * @param p_Capacity The maximum size these hashtables can be configured to allow.
     */
    public CapacityLimitedHashtable (long p_Capacity) {
        mCapacity = p_Capacity;
        mOrderedKeys = new Vector<Object>();
    }

    /**
     * @return The current size of entries in this instance.
     */
    public int currentSize() {
        // Recomputed over every value on each call, so eviction loops cost time in proportion to
        // the entries.
        int retVal = 0;
        for(Object value : values()) {
            retVal += getObjectSize(value);
        }
        return retVal;
    }

    @Override
    public Object remove(Object p_Key) {
        synchronized(gLock) {
            mOrderedKeys.removeElement(p_Key);
            return super.remove(p_Key);
        }
    }

    @Override
    public Object put(Object p_Key, Object p_Value) {
        synchronized(gLock) {
            long incomingSize = getObjectSize(p_Value);
            // With an oversize value and no override, nothing is stored and null is returned, the
            // same as a put with no previous value.
            if(incomingSize > mCapacity && !singleElementExceedsAllowed()) {
                System.out.println("For key: " + p_Key+
                    ", data size("+incomingSize+
                    ") > capacity ("+mCapacity+"). Not caching");
                return null;
            }
            // check that we have room for this guy
            while(mOrderedKeys.size() > 0 && (currentSize() + incomingSize) > mCapacity) {
                Object oldestElement = mOrderedKeys.elementAt(mOrderedKeys.size() - 1);
                super.remove(oldestElement);
                mOrderedKeys.removeElement(oldestElement);
            }
            // Removing first keeps each key in the order list exactly once, even when a key is
            // replaced.
            mOrderedKeys.removeElement(p_Key);
            mOrderedKeys.insertElementAt(p_Key, 0);
            return super.put(p_Key, p_Value);
        }
    }

    public void printKeys() {
        System.out.println("Cache Keys:");
        for(int i = 0; i < mOrderedKeys.size(); i++) {
            System.out.println("    "+mOrderedKeys.elementAt(i)+", ");
        }
    }

    @Override
    public Object get(Object p_Key) {
        synchronized(gLock) {
            // Only keys already tracked move to the front; a miss leaves the order unchanged.
            if(mOrderedKeys.removeElement(p_Key)) {
                    mOrderedKeys.insertElementAt(p_Key, 0);
            }
            return super.get(p_Key);
        }
    }

    /**
     * Normally, when the calculated size of a new element would exceed the maximum caching size limit,
     * nothing gets stored and this key-value pair doesn't get cached.
     * Override this and return true to cause all single elements larger than capacity to automatically
     * be added. (If you do this, then you need to worry about a single element possibly exceeding the
     * amount of ram on your device).
     * @return A boolean indicating whether to allow a single element larger than the maximum capacity to get
     *         added. If false, the put() operation will be aborted for such an element.
     */
    protected boolean singleElementExceedsAllowed() {
        return false;
    }

    /**
     * Must report the same size for a value each time, since the running total is recomputed.
     */
    public abstract long getObjectSize(Object p_Object);
}
