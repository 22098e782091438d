// Stand-in for Play Games v2's SnapshotMetadataChange (com.google.android.gms.games.snapshot): the metadata update
// sent with a commit; the project sets nothing on it.
package com.google.android.gms.games.snapshot;

public class SnapshotMetadataChange {
    private SnapshotMetadataChange() {
    }

    public static final class Builder {
        public SnapshotMetadataChange build() {
            return new SnapshotMetadataChange();
        }
    }
}
