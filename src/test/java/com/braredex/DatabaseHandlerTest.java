/*
 * Checks DatabaseHandler's page table with a handler opened on the test application before each
 * test. It covers which rows the page list returns, how the two status lookups and updates match
 * rows by PDF URL and by thumbnail URL, how deleting a date removes that date's cities and their
 * pages, and that an upgrade empties the table.
 */
package com.braredex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braredex.Database.DatabaseHandler;
import com.braredex.classess.NewsPaperDownloadStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    private DatabaseHandler db;

    @Before
    public void open() {
        db = new DatabaseHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * url is set to name.pdf and imgUrl to name.jpg, so the two status lookups can find the same
     * row by either value.
     */
    private void page(Object cityId, String catId, String name, String status, String download) {
        NewsPaperDownloadStatus page = new NewsPaperDownloadStatus();
        page.setCity_id(String.valueOf(cityId));
        page.setCat_id(catId);
        page.setUrl(name + ".pdf");
        page.setImgUrl(name + ".jpg");
        page.setStatus(status);
        page.setDownloadStatus(download);
        db.insertDownloadStatusData(page);
    }

    /** The page URLs of a city and category that getAllNewsPaperDownloadStatus gives. */
    static List<String> urls(DatabaseHandler db, Object cityId, String catId) {
        List<String> urls = new ArrayList<>();
        // cityId goes through String.valueOf, so both int ids and the long row ids from the city
        // cache can be passed.
        for (NewsPaperDownloadStatus page : db.getAllNewsPaperDownloadStatus(String.valueOf(cityId), catId)) {
            urls.add(page.getUrl());
        }
        return urls;
    }

    @Test
    public void pageListKeepsStatusZeroRowsOfThatCityAndCategory() {
        // Only a and e match city 1, category 2 and status "0": b has status "1", c is in another
        // category and d belongs to another city. downloadStatus doesn't filter rows, since a is
        // kept with "1". The result keeps insertion order.
        page(1, "2", "a", "0", "1");
        page(1, "2", "b", "1", "0");
        page(1, "3", "c", "0", "0");
        page(2, "2", "d", "0", "0");
        page(1, "2", "e", "0", "0");

        assertEquals(List.of("a.pdf", "e.pdf"), urls(db, 1, "2"));
    }

    @Test
    public void statusesReadTheFirstMatchingRow() {
        // a and b are each inserted twice with opposite statuses, and each lookup answers from the
        // row inserted first, whatever its city.
        page(1, "2", "a", "1", "1");
        page(2, "2", "a", "0", "0");
        page(1, "2", "b", "0", "0");
        page(2, "2", "b", "1", "1");

        assertTrue(db.getDownloadStatus("a.pdf"));
        assertTrue(db.getStatus("a.jpg"));
        assertFalse(db.getDownloadStatus("b.pdf"));
        assertFalse(db.getStatus("b.jpg"));
        // A URL with no matching row reads as false.
        assertFalse(db.getDownloadStatus("missing.pdf"));
        assertFalse(db.getStatus("missing.jpg"));

        // An update changes every row with that URL, here both b rows, and returns 2 as the count.
        assertEquals(2, db.updateDownloadStatus("b.pdf", "1"));
        assertEquals(2, db.updateStatus("b.jpg", "1"));
        assertTrue(db.getDownloadStatus("b.pdf"));
        assertTrue(db.getStatus("b.jpg"));
    }

    @Test
    public void deletePreviousDataRemovesTheDatesCitiesAndTheirPages() {
        // cacheCity returns each city's row id, which then serves as city_id for its pages.
        long old = HomeActivityTest.cacheCity("Old", "01-12-2026");
        long kept = HomeActivityTest.cacheCity("Kept", "02-12-2026");
        page(old, "2", "old", "0", "0");
        page(kept, "2", "kept", "0", "0");

        // Removes the old date's city and the pages stored under that city's id; the other date's
        // city and its page stay.
        db.deletePreviousData("01-12-2026");

        assertEquals(0, db.getAllNewsCityList("01-12-2026", "2").size());
        assertEquals(List.of(), urls(db, old, "2"));
        assertEquals(1, db.getAllNewsCityList("02-12-2026", "2").size());
        assertEquals(List.of("kept.pdf"), urls(db, kept, "2"));
    }

    @Test
    public void upgradeRebuildsEveryTable() {
        page(1, "2", "a", "0", "0");
        // Upgrading from version 1 to 2 drops the stored rows, and the table still accepts new
        // rows afterwards.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        assertEquals(List.of(), urls(db, 1, "2"));
        page(1, "2", "b", "0", "0");
        assertEquals(List.of("b.pdf"), urls(db, 1, "2"));
    }
}
