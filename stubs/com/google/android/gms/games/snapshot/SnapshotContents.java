// Stand-in for Play Games v2's SnapshotContents (com.google.android.gms.games.snapshot): the bytes of an opened
// saved game; writes stay local until the snapshot is committed.
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] bytes;

    public SnapshotContents(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public byte[] readFully() throws IOException {
        return bytes.clone();
    }

    public boolean writeBytes(byte[] content) {
        bytes = content.clone();
        return true;
    }
}
