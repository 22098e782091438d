// Stand-in for Play Games v2's SnapshotMetadataBuffer (com.google.android.gms.games.snapshot): the listed saved
// games' metadata, iterable until released.
package com.google.android.gms.games.snapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SnapshotMetadataBuffer implements Iterable<SnapshotMetadata> {
    private final List<SnapshotMetadata> items;

    public SnapshotMetadataBuffer(List<SnapshotMetadata> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public Iterator<SnapshotMetadata> iterator() {
        return items.iterator();
    }

    public void release() {
        items.clear();
    }
}
