package com.google.android.gms.drive;

import java.util.List;

/**
 * Stand-in for a Drive query's result list.
 */
public class MetadataBuffer {
    private final List<Metadata> items;

    MetadataBuffer(List<Metadata> items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Metadata get(int index) {
        return items.get(index);
    }

    /**
     * Does nothing; the list stays usable after release, unlike Drive's buffer.
     */
    public void release() {
    }
}
