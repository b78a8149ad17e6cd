/*
 * Exercises BOB's named signatures on MHOST through their whole life: insert, look up by subject,
 * update, make the default with a position, and delete. Each test first reads BOB's current
 * default signature and puts it back in a finally block, so the shared user keeps its state even
 * when an assertion fails. The find helper recovers the generated key after an insert, because the
 * tests do not use a return value from insertSign.
 */
package com.solvaro.sensmail.web.module.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvaro.sensmail.web.WebContextTest;
import com.solvaro.sensmail.web.database.domain.SignBean;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** The named signatures of ims_sign. */
public class SignFormServiceTest extends WebContextTest {

    @Autowired
    private SignFormService signFormService;

    /**
     * Scans BOB's signature list for an exact subject match and returns null when none matches,
     * which the tests use to check that a deletion took effect.
     */
    private SignBean find(String subject) throws Exception {
        for (SignBean sign : signFormService.getSignList(MHOST, BOB)) {
            if (subject.equals(sign.getSubject())) {
                return sign;
            }
        }
        return null;
    }

    @Test
    public void signaturesAreAddedChangedMadeDefaultAndDeleted() throws Exception {
        String defaultSign = userService.getUserInfo(MHOST, BOB).getSign();
        // The content mixes allowed markup with a script tag so the next assertions can check that
        // insertion keeps the bold tag but strips the script.
        signFormService.insertSign(MHOST, BOB, "prefs-office", "<b>Bob</b><script>x()</script>");
        SignBean sign = find("prefs-office");
        try {
            assertTrue(sign.getContent().contains("<b>Bob</b>"));
            assertFalse(sign.getContent().contains("<script"));
            // Every generated signature key is expected to be exactly 24 characters long.
            assertTrue(sign.getSign_key().length() == 24);

            signFormService.updateSign(MHOST, BOB, sign.getSign_key(), "prefs-home", "<i>Bob at home</i>");
            assertEquals("<i>Bob at home</i>", signFormService.getContent(MHOST, BOB, sign.getSign_key()));
            assertEquals("prefs-home", signFormService.getSign(MHOST, BOB, sign.getSign_key()).getSubject());

            // The last argument "1" makes this key BOB's default, and sign position 1 is expected
            // on his options; the cleanup passes "0" together with the previous default.
            signFormService.updateSignConfig(MHOST, BOB, sign.getSign_key(), "1");
            assertEquals(sign.getSign_key(), userService.getUserInfo(MHOST, BOB).getSign());
            assertEquals(Integer.valueOf(1), userService.getUserInfoOption(MHOST, BOB).getSign_position());
        } finally {
            signFormService.deleteSign(MHOST, BOB, sign.getSign_key());
            signFormService.updateSignConfig(MHOST, BOB, defaultSign, "0");
        }
        assertNull(find("prefs-home"));
        assertEquals(defaultSign, userService.getUserInfo(MHOST, BOB).getSign());
    }

    @Test
    public void deletingTheDefaultSignatureClearsTheDefault() throws Exception {
        String defaultSign = userService.getUserInfo(MHOST, BOB).getSign();
        signFormService.insertSign(MHOST, BOB, "prefs-default", "prefs");
        String key = find("prefs-default").getSign_key();
        try {
            signFormService.updateSignConfig(MHOST, BOB, key, "0");
            signFormService.deleteSign(MHOST, BOB, key);
            assertNull(find("prefs-default"));
            // Deleting the signature that is currently the default is expected to leave an empty
            // string as the default.
            assertEquals("", userService.getUserInfo(MHOST, BOB).getSign());
        } finally {
            signFormService.updateSignConfig(MHOST, BOB, defaultSign, "0");
        }
    }
}
