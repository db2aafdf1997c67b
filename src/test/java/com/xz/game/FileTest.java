/*
 * Checks write_file: writing text or Base64, reading, listing and deleting under the external
 * files folder, or under the data folder when dir is data. It also checks that names climbing out
 * of their folder are refused. With notice or read set, the result reaches the game as a dialog
 * message, fetched by dialog().
 */
package com.xz.game;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FileTest extends GameTestBase {
    /**
     * Returns the newest dialog message the game received.
     */
    private JSONObject dialog() throws Exception {
        return last("dialog");
    }

    @Test
    public void writeReadListAndDeleteFilesInTheAppFolders() throws Exception {
        File external = activity.getExternalFilesDir("");
        call("{\"sdkCall\":\"write_file\",\"filename\":\"saves/a.txt\",\"data\":\"hello\"}");
        assertEquals("hello", new String(Files.readAllBytes(new File(external, "saves/a.txt").toPath())));
        // "aGk=" decodes to "hi"; notice sends a dialog with the file name as title and the
        // content as info.
        call("{\"sdkCall\":\"write_file\",\"filename\":\"saves/b.bin\",\"data\":\"aGk=\",\"base64\":1,\"notice\":1}");
        assertEquals("saves/b.bin", dialog().getString("title"));
        assertEquals("hi", dialog().getString("info"));

        call("{\"sdkCall\":\"write_file\",\"filename\":\"saves/a.txt\",\"read\":1}");
        assertEquals("hello", dialog().getString("info"));
        call("{\"sdkCall\":\"write_file\",\"filename\":\"saves\",\"list\":1}");
        assertEquals("FileTree", dialog().getString("title"));
        // Each listed entry is tab-indented with its size to two decimals, so 5 bytes shows as
        // 5.00B.
        assertTrue(dialog().getString("info").contains("\ta.txt [5.00B]"));
        call("{\"sdkCall\":\"write_file\",\"filename\":\"saves/a.txt\",\"delete\":1}");
        assertFalse(new File(external, "saves/a.txt").exists());
        call("{\"sdkCall\":\"write_file\",\"filename\":\"saves/a.txt\",\"read\":1}");
        assertTrue(dialog().getString("info").startsWith("FileNotExists: "));

        // dir data writes under the app's data directory instead of the external files folder.
        call("{\"sdkCall\":\"write_file\",\"dir\":\"data\",\"filename\":\"d.txt\",\"data\":\"in data\"}");
        assertTrue(new File(activity.getDataDir(), "d.txt").exists());
        // listAll and deleteAll cover both folders, so d.txt and b.bin show up and are both
        // removed.
        call("{\"sdkCall\":\"write_file\",\"listAll\":1,\"notice\":1}");
        assertTrue(dialog().getString("info").contains("d.txt [7.00B]"));
        assertTrue(dialog().getString("info").contains("b.bin [2.00B]"));
        call("{\"sdkCall\":\"write_file\",\"deleteAll\":1,\"notice\":1}");
        assertEquals("DeleteFile", dialog().getString("title"));
        assertFalse(new File(activity.getDataDir(), "d.txt").exists());
        assertFalse(new File(external, "saves/b.bin").exists());
    }

    @Test
    public void aFilenameThatClimbsOutOfItsFolderIsRefused() throws Exception {
        File outside = new File(activity.getExternalFilesDir("").getParentFile(), "escaped.txt");
        // A name whose ".." reaches outside the folder is not written; reading it returns an error
        // naming the file, and a delete under data returns an empty string with no dialog.
        call("{\"sdkCall\":\"write_file\",\"filename\":\"../escaped.txt\",\"data\":\"x\"}");
        assertFalse(outside.exists());
        JSONObject error = new JSONObject(call("{\"sdkCall\":\"write_file\",\"filename\":\"../escaped.txt\",\"read\":1}"));
        assertEquals("File outside of directory: ../escaped.txt", error.getString("error"));
        assertEquals("", call("{\"sdkCall\":\"write_file\",\"dir\":\"data\",\"filename\":\"../../x\",\"delete\":1}"));
        assertTrue(sent("dialog").isEmpty());
    }
}
