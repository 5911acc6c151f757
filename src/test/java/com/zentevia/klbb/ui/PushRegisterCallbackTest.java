/*
 * Checks that PushRegisterCallback.onSuccess records the push registration but marks the alias as
 * set only once UserSession holds an agent number.
 */
package com.zentevia.klbb.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrorio.base.util.UserSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Umeng push registration: alias and tags are set once an agent number is known. */
@RunWith(RobolectricTestRunner.class)
public class PushRegisterCallbackTest {
    @Test
    public void aliasOnlyWithAgentNumber() {
        // Both flags are reset first because the session is one shared instance, and the second
        // call below keeps seeing its values.
        UserSession session = UserSession.getInstance();
        session.setINIT_ALIAS(false);
        session.setAGENT_NO(null);
        new PushRegisterCallback().onSuccess("token");
        assertTrue(session.getU_PUSH_REGISTER());
        assertFalse(session.getINIT_ALIAS());

        session.setAGENT_NO("A10000001");
        new PushRegisterCallback().onSuccess("token");
        assertTrue(session.getINIT_ALIAS());
    }
}
