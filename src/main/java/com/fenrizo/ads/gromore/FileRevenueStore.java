package com.fenrizo.ads.gromore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistent upload queue kept as one JSON list in a file, capped at 100 records with the oldest
 * dropped. Every change rereads and rewrites the whole file under this instance's lock. A second
 * instance on the same file is not coordinated with this one.
 */
public final class FileRevenueStore implements RevenueStore {
    public static final Gson gson = new Gson();
    public static final Type listType = new TypeToken<List<RevenueRecord>>() {}.getType();
    public final int maxSize;
    public final File file;

    public FileRevenueStore(File file) {
        this.file = file;
        // Evaluates to 100.
        this.maxSize = Math.max(1, 100);
    }

    public synchronized void clear() {
        if (this.file.exists()) {
            this.file.delete();
        }
    }

    @Override
    public synchronized void drop(PendingRevenue item) {
        remove(item);
    }

    @Override
    public synchronized void enqueue(PendingRevenue item) {
        if (item == null) {
            return;
        }
        // Records with the same key are removed first, so re-enqueueing replaces an entry rather
        // than duplicating it. The backward scan keeps unvisited indices valid after each removal.
        List<RevenueRecord> all = readAll();
        String key = item.key;
        int i = all.size() - 1;
        while (i >= 0) {
            if (key.equals(all.get(i).buildKey())) {
                all.remove(i);
            }
            i--;
        }
        RealtimeRevenuePayload payload = item.request;
        RevenueRecord record = new RevenueRecord();
        record.appKey = payload.uploadUrl;
        record.sourceTag = payload.slotId;
        record.campaign = payload.requestId;
        record.extraInfo = payload.adType;
        record.cachedKey = item.key;
        record.revenueRequest = payload.request;
        // The retry count is stored in revenueCount, which listPending reads back.
        record.revenueCount = item.retryCount;
        all.add(record);
        // Index 0 is the oldest entry. With 101 records, the first one added is dropped.
        while (all.size() > this.maxSize) {
            all.remove(0);
        }
        writeAll(all);
    }

    /**
     * A missing file, an empty file (Gson returns null) or unreadable JSON all give an empty list.
     * The next write then replaces the file's contents.
     */
    public final List readAll() {
        if (!this.file.exists()) {
            return new ArrayList();
        }
        try {
            List list;
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(this.file), StandardCharsets.UTF_8)) {
                list = (List) gson.fromJson(reader, listType);
                if (list == null) {
                    list = new ArrayList();
                }
            }
            return list;
        } catch (Exception e) {
            return new ArrayList();
        }
    }

    /**
     * Uses the caller's retryCount plus one, not the stored value; the update itself happens under
     * the lock.
     */
    public void increaseRetry(PendingRevenue item) {
        if (item != null) {
            updateRetryCount(item, item.retryCount + 1);
        }
    }

    @Override
    public synchronized List<PendingRevenue> listPending() {
        List<RevenueRecord> stored = readAll();
        ArrayList<PendingRevenue> result = new ArrayList<>(stored.size());
        for (RevenueRecord record : stored) {
            PendingRevenue item;
            // Records lacking uploadUrl or request are skipped but stay in the file until evicted
            // by the cap or removed by key.
            if (record.appKey != null && record.revenueRequest != null) {
                RealtimeRevenuePayload payload = new RealtimeRevenuePayload(record.appKey, record.sourceTag,
                        record.campaign, record.extraInfo, record.revenueRequest, null);
                // The key comes from buildKey(), the same value remove and updateRetryCount match
                // against.
                item = new PendingRevenue(payload, record.revenueCount, record.buildKey());
            } else {
                item = null;
            }
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    public List readPending() {
        return listPending();
    }

    @Override
    public synchronized void remove(PendingRevenue item) {
        if (item == null) {
            return;
        }
        List<RevenueRecord> all = readAll();
        String key = item.key;
        int i = all.size() - 1;
        while (i >= 0) {
            if (key.equals(all.get(i).buildKey())) {
                all.remove(i);
            }
            i--;
        }
        writeAll(all);
    }

    @Override
    public synchronized void updateRetryCount(PendingRevenue item, int count) {
        if (item == null) {
            return;
        }
        List<RevenueRecord> all = readAll();
        String key = item.key;
        for (RevenueRecord record : all) {
            if (key.equals(record.buildKey())) {
                // Negative counts are clamped to 0. Every record with the key is updated.
                record.revenueCount = Math.max(0, count);
            }
        }
        writeAll(all);
    }

    /**
     * Parent directories are created on demand. Write errors are swallowed, so callers get no
     * signal when the queue was not persisted.
     */
    public final void writeAll(List records) {
        File parent = this.file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(this.file, false),
                    StandardCharsets.UTF_8)) {
                gson.toJson(records, writer);
            }
        } catch (Exception ignored) {
        }
    }
}
