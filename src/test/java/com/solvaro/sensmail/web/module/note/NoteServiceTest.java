/*
 * Writes, edits, searches and deletes notes through NoteService. It checks that another user
 * neither sees a note nor can change it, and the test's assertions show that bob's delete leaves
 * alice's note in place. Every test note's content contains "NoteTest", so cleanup can find
 * leftovers of both users by search and delete them.
 */
package com.solvaro.sensmail.web.module.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.common.model.UserInfo;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class NoteServiceTest extends WebContextTest {

    @Autowired
    private NoteService noteService;

    /**
     * Only mhost and userid are set; these two fields identify the note owner in every call here.
     */
    private static UserInfo user(String userid) {
        UserInfo user = new UserInfo();
        user.setMhost(MHOST);
        user.setUserid(userid);
        return user;
    }

    /**
     * A null key is used for insertion. Every note goes into category "c1".
     */
    private static NoteForm form(String key, String content) {
        NoteForm form = new NoteForm();
        form.setNote_key(key);
        form.setContent(content);
        form.setCategory_key("c1");
        return form;
    }

    @After
    public void cleanUp() throws Exception {
        // Runs after each test, even a failed one, so notes do not pile up across runs.
        for (String userid : new String[] {ALICE, BOB}) {
            for (Object o : noteService.getSearchNoteListWithJSON(user(userid), "NoteTest")) {
                noteService.deleteNote(user(userid), ((JSONObject) o).getString("note_key"));
            }
        }
    }

    @Test
    public void writeEditSearchDelete() throws Exception {
        assertTrue(noteService.insertNote(user(ALICE), form(null, "NoteTest first")));
        assertTrue(noteService.insertNote(user(ALICE), form(null, "NoteTest second")));
        JSONArray notes = noteService.getSearchNoteListWithJSON(user(ALICE), "NoteTest");
        assertEquals(2, notes.size());
        String first = null;
        // insertNote returns only a boolean, so the new note's key is found by its content.
        for (Object o : notes) {
            if ("NoteTest first".equals(((JSONObject) o).getString("content"))) {
                first = ((JSONObject) o).getString("note_key");
            }
        }

        assertTrue(noteService.updateNote(user(ALICE), form(first, "NoteTest first edited")));
        JSONObject edited = null;
        for (Object o : noteService.getNoteListWithJSON(user(ALICE))) {
            if (first.equals(((JSONObject) o).getString("note_key"))) {
                edited = (JSONObject) o;
            }
        }
        assertEquals("NoteTest first edited", edited.getString("content"));
        // The search matches text inside the content: "edited" finds the one changed note.
        assertEquals(1, noteService.getSearchNoteListWithJSON(user(ALICE), "edited").size());

        assertTrue(noteService.getSearchNoteListWithJSON(user(BOB), "NoteTest").isEmpty());
        // Bob's update of alice's note returns false. His delete on the next line is not checked
        // directly; alice still having two notes shows nothing was removed.
        assertTrue(!noteService.updateNote(user(BOB), form(first, "NoteTest stolen")));
        noteService.deleteNote(user(BOB), first);
        assertEquals(2, noteService.getSearchNoteListWithJSON(user(ALICE), "NoteTest").size());

        assertTrue(noteService.deleteNote(user(ALICE), first));
        assertEquals(1, noteService.getSearchNoteListWithJSON(user(ALICE), "NoteTest").size());
    }
}
