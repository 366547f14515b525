package net.priralia.android.ui;

/**
 * Capacity-limited table in which every entry counts as size 1, so the limit is an entry count.
 */
public class LRUHashtable extends CapacityLimitedHashtable {

	private static final int DEFAULT_MAX_ENTRIES = 5;

	public LRUHashtable(long maxEntryCount) {
		super(maxEntryCount);
	}

	@Override
	public long getObjectSize(Object o) {
		return 1;
	}
}
