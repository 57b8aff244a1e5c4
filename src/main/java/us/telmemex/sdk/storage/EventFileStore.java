/*
 * Keeps pending ad events in memory, backed by a file of one JSON object per line. The file is
 * read once, on the first call to any public method, and rewritten in full after every add or
 * remove. All public methods are synchronized, so tasks on different executor threads see one
 * consistent set.
 */
package us.telmemex.sdk.storage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import us.telmemex.sdk.device.DeviceInfo;
import us.telmemex.sdk.model.AdEvent;

public final class EventFileStore {

    private final File file;
    /**
     * A HashSet, so events equal by AdEvent's equals and hashCode are stored once and their order
     * is not kept.
     */
    private final Set<AdEvent> events = new HashSet<AdEvent>();
    /**
     * Set after the first read so later calls work from memory only; a missing file also counts as
     * loaded.
     */
    private boolean loaded;

    public EventFileStore(File file) {
        this.file = file;
    }

    public synchronized void addEvents(List<AdEvent> what) throws IOException {
        load();
        events.addAll(what);
        persist();
    }

    public synchronized List<AdEvent> getEvents() throws IOException {
        load();
        return new ArrayList<AdEvent>(events);
    }

    public synchronized void removeEvents(List<AdEvent> what) throws IOException {
        load();
        events.removeAll(what);
        persist();
    }

    /**
     * FileWriter opened without append replaces the previous contents, so removed events also
     * disappear from disk.
     */
    private void persist() throws IOException {
        writeEvents(new ArrayList<AdEvent>(events), file);
    }

    private void load() throws IOException {
        if (!loaded) {
            events.addAll(readEvents(file));
            loaded = true;
        }
    }

    private static void writeEvents(List<AdEvent> what, File where) throws IOException {
        FileWriter writer = new FileWriter(where);
        try {
            for (AdEvent event : what) {
                // An event that fails to serialize is left out of the file but stays in memory.
                try {
                    String json = event.toJsonWithId(true).toString();
                    writer.write(json);
                    writer.write("\n");
                } catch (Exception ignored) {
                }
            }
        } finally {
            DeviceInfo.closeQuietly(writer);
        }
    }

    private static List<AdEvent> readEvents(File from) throws IOException {
        if (!from.exists()) {
            return Collections.emptyList();
        }
        BufferedReader reader = new BufferedReader(new FileReader(from));
        List<AdEvent> result = new ArrayList<AdEvent>();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Unparsable lines are skipped, so a damaged line loses only its own event.
                try {
                    JSONObject json = new JSONObject(line);
                    AdEvent event = AdEvent.fromJson(json);
                    result.add(event);
                } catch (Exception ignored) {
                }
            }
        } finally {
            DeviceInfo.closeQuietly(reader);
        }
        return result;
    }

}
