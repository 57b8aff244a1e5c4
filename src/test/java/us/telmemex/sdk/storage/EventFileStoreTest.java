/*
 * Writes two events through one EventFileStore and appends a truncated JSON line by hand. It then
 * reads through a fresh store on the same file, expecting both events back intact and the broken
 * line dropped.
 */
package us.telmemex.sdk.storage;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import us.telmemex.sdk.model.AdEvent;
import us.telmemex.sdk.model.AdType;
import us.telmemex.sdk.model.EventType;

public class EventFileStoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eventsRoundTripThroughTheFileAndACorruptLineIsSkipped() throws Exception {
        File file = folder.newFile();
        AdEvent shown = new AdEvent(EventType.SHOW_AD, AdType.UNITY_ADS);
        AdEvent unfilled = new AdEvent(EventType.UNFILLED);
        new EventFileStore(file).addEvents(Arrays.asList(shown, unfilled));
        // Opens in append mode so the stored lines stay; the appended line lacks its closing
        // brace.
        FileWriter writer = new FileWriter(file, true);
        writer.write("{\"eventType\":\"SHOW_AD\"\n");
        writer.close();

        List<AdEvent> read = new EventFileStore(file).getEvents();
        assertEquals(2, read.size());
        for (AdEvent original : Arrays.asList(shown, unfilled)) {
            // indexOf matches by equals, so the read order is not assumed; the full content, id
            // included, is then compared through toJsonWithId(true).
            AdEvent copy = read.get(read.indexOf(original));
            assertEquals(original.toJsonWithId(true).toString(), copy.toJsonWithId(true).toString());
        }
    }
}
