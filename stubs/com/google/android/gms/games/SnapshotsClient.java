// Stand-in for Play Games v2's SnapshotsClient (com.google.android.gms.games): saved games kept in memory by unique
// name (bytes and modified time) for this process; a single device, so opens never conflict. The names of opened
// snapshots are kept in OPEN until commitAndClose or discardAndClose closes them.
package com.google.android.gms.games;

import android.os.Build;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SnapshotsClient {
    public static final int RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED = 3;

    private static final Map<String, SnapshotMetadata> METADATA = new LinkedHashMap<>();
    private static final Map<String, byte[]> CONTENTS = new LinkedHashMap<>();
    private static final Set<String> OPEN = new HashSet<>();

    SnapshotsClient() {
    }

    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public boolean isConflict() {
            return false;
        }

        public SnapshotConflict getConflict() {
            return null;
        }
    }

    public interface SnapshotConflict {
        Snapshot getSnapshot();
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        return open(fileName, createIfNotFound, RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED);
    }

    /** A missing snapshot is created empty, or, without createIfNotFound, answered with no data. */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        // The conflictPolicy argument is ignored here, whereas Play Games applies it when it
        // resolves a conflict.
        synchronized (METADATA) {
            SnapshotMetadata meta = METADATA.get(fileName);
            if (meta == null) {
                if (!createIfNotFound) {
                    return Tasks.forResult(new DataOrConflict<>(null));
                }
                meta = store(fileName, new byte[0]);
            }
            Snapshot snapshot = new Snapshot(meta, new SnapshotContents(CONTENTS.get(fileName)));
            OPEN.add(fileName);
            return Tasks.forResult(new DataOrConflict<>(snapshot));
        }
    }

    /**
     * The metadataChange is ignored here, unlike Play Games, which applies its changes to the
     * saved metadata.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange metadataChange) {
        byte[] bytes;
        try {
            bytes = snapshot.getSnapshotContents().readFully();
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        synchronized (METADATA) {
            OPEN.remove(snapshot.getMetadata().getUniqueName());
            return Tasks.forResult(store(snapshot.getMetadata().getUniqueName(), bytes));
        }
    }

    public Task<Void> discardAndClose(Snapshot snapshot) {
        synchronized (METADATA) {
            OPEN.remove(snapshot.getMetadata().getUniqueName());
        }
        return Tasks.forResult(null);
    }

    /**
     * forceReload is ignored here: the list always comes from memory, while Play Games uses it to
     * choose between its cache and the server.
     */
    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        List<SnapshotMetadata> list;
        synchronized (METADATA) {
            list = new ArrayList<>(METADATA.values());
        }
        return Tasks.forResult(new AnnotatedData<>(new SnapshotMetadataBuffer(list)));
    }

    private static SnapshotMetadata store(String name, byte[] bytes) {
        SnapshotMetadata meta = new SnapshotMetadata(name, Build.MODEL, System.currentTimeMillis());
        METADATA.put(name, meta);
        CONTENTS.put(name, bytes.clone());
        return meta;
    }
}
