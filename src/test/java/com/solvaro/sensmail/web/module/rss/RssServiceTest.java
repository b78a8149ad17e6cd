/*
 * ConfigServiceTestBase provides session(), configService and expect(), which these tests use to
 * register, read and delete a user's RSS feeds. Each feed is written to a temp file and registered
 * by its file: URL, so reading it needs no network. find() scans the user's RSS list for a URL and
 * returns null when the URL is absent. Each test deletes its registration in finally, so a failed
 * assertion does not leave a feed behind.
 */
package com.solvaro.sensmail.web.module.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.app.webmail.config.service.ConfigServiceTestBase;
import com.solvaro.sensmail.web.common.model.UserSessionInfo;
import com.solvaro.sensmail.web.database.domain.RssBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** A user's RSS feeds, registered with the feed's title and read through RssService. */
public class RssServiceTest extends ConfigServiceTestBase {

    /**
     * A channel with two items. The first has an author, two categories and a pubDate; the second
     * has only a title, link and description. The test expects the categories joined as
     * "local,mail" and the description returned as "content".
     */
    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\"><channel><title>prefs news</title><link>http://news.prefs.test/</link>"
            + "<description>prefs feed</description>"
            + "<item><title>prefs first</title><link>http://news.prefs.test/1</link><author>ed@prefs.test</author>"
            + "<category>local</category><category>mail</category>"
            + "<pubDate>Thu, 10 Dec 2026 09:30:00 GMT</pubDate><description>first story</description></item>"
            + "<item><title>prefs second</title><link>http://news.prefs.test/2</link>"
            + "<description>second story</description></item>"
            + "</channel></rss>";

    @Autowired
    private RssService rssService;

    private RssBean find(UserSessionInfo user, String url) throws Exception {
        for (RssBean rss : configService.getRSSList(user)) {
            if (url.equals(rss.getUrl())) {
                return rss;
            }
        }
        return null;
    }

    /**
     * The file is removed when the JVM exits. The URL string returned is what the feed is
     * registered and looked up by.
     */
    private static String feedFile(String content) throws Exception {
        File file = File.createTempFile("prefs-feed", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file.toURI().toURL().toString();
    }

    @Test
    public void feedsAreRegisteredReadAndDeleted() throws Exception {
        UserSessionInfo bob = session(BOB);
        String url = feedFile(FEED);
        RssForm form = new RssForm();
        form.setUrl(url);
        // The form carries only the URL, so the title checked below has to come from the feed
        // itself.
        configService.addRss(bob, form);
        RssBean rss = find(bob, url);
        try {
            assertEquals("prefs news", rss.getTitle());
            assertEquals(url, configService.getRSS(MHOST, BOB, rss.getUkey()).getUrl());

            JSONObject data = rssService.getRSSData(bob, rss.getUkey());
            assertEquals("prefs news", data.getString("title"));
            assertEquals("http://news.prefs.test/", data.getString("link"));
            JSONArray items = data.getJSONArray("feedList");
            assertEquals(2, items.size());
            JSONObject first = items.getJSONObject(0);
            assertEquals("prefs first", first.getString("title"));
            assertEquals("local,mail", first.getString("category"));
            assertEquals("first story", first.getString("content"));
            // The item date is expected to be reformatted with its year-month-day first, taken
            // from the pubDate.
            assertTrue(first.getString("date").startsWith("2026-12-10"));
        } finally {
            configService.deleteRss(MHOST, BOB, rss.getUkey());
        }
        // After the delete in finally, the URL is no longer in Bob's list.
        assertNull(find(bob, url));
    }

    @Test
    public void missingFeedsAndUnknownKeys() throws Exception {
        UserSessionInfo bob = session(BOB);
        // An unknown feed key is expected to fail with 1015, and an empty URL with 1000.
        expect(1015, () -> rssService.getRSSData(bob, "prefs-no-such-feed"));
        RssForm empty = new RssForm();
        empty.setUrl("");
        expect(1000, () -> configService.addRss(bob, empty));

        String url = feedFile(FEED);
        RssForm form = new RssForm();
        form.setUrl(url);
        configService.addRss(bob, form);
        RssBean rss = find(bob, url);
        try {
            // The file is removed after registration. Reading the feed then gives an empty
            // feedList instead of an error.
            new File(new java.net.URL(url).toURI()).delete();
            JSONObject data = rssService.getRSSData(bob, rss.getUkey());
            assertEquals(0, data.getJSONArray("feedList").size());
        } finally {
            configService.deleteRss(MHOST, BOB, rss.getUkey());
        }
    }
}
