/*
 * Checks LoginHistoryOperater on the "aliuser" database. The assertions show that each account
 * keeps a single row: a save or an update for an existing account replaces that row's type and
 * time. Lists come back newest first, optionally filtered by type. Lookup and delete need both
 * account and type to match. Once the operater is closed, it throws IllegalStateException.
 */
package com.ali.user.mobile.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ali.user.mobile.login.history.LoginHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginHistoryOperaterTest {

    private static LoginHistory h(String account, String type, long time) {
        LoginHistory h = new LoginHistory();
        h.loginAccount = account;
        h.loginType = type;
        h.loginTime = time;
        return h;
    }

    @Test
    public void savesUpdatesListsFindsAndDeletes() {
        Application app = RuntimeEnvironment.getApplication();
        // Dropping the database first keeps rows from earlier runs out of the counts.
        app.deleteDatabase("aliuser");
        LoginHistoryOperater op = new LoginHistoryOperater(app);
        op.saveHistory(h("ann", "taobao", 100));
        op.saveHistory(h("bob", "alipay", 200));
        assertTrue(op.updateHistory(h("ann", "taobao", 300)));
        op.saveHistory(h("ann", "alipay", 400)); // same account, other type: the new login replaces the row
        // Bob's row was saved as alipay, yet updating it as taobao succeeds and turns it into a
        // taobao row, as the filtered list below shows.
        assertTrue(op.updateHistory(h("bob", "taobao", 350)));

        // The null filter lists every type. Ann at 400 comes before bob at 350, so the order is by
        // login time, newest first.
        List<LoginHistory> all = op.getHistoryList(null);
        assertEquals(2, all.size());
        assertEquals("ann", all.get(0).loginAccount);
        assertEquals(400, all.get(0).loginTime);
        assertEquals("bob", all.get(1).loginAccount);
        List<LoginHistory> taobao = op.getHistoryList("taobao");
        assertEquals(1, taobao.size());
        assertEquals("bob", taobao.get(0).loginAccount);

        assertEquals(400, op.getHistoryByAccount(h("ann", "alipay", 0)).loginTime);
        // The account exists, but the type no longer matches, so nothing is found.
        assertNull(op.getHistoryByAccount(h("ann", "taobao", 0)));
        assertEquals("ann", op.getLatestHistory().loginAccount);

        // Returns the number of rows removed: 0 when the type differs, 1 when account and type
        // both match.
        assertEquals(0, op.deleteLoginHistory("ann", "taobao"));
        assertEquals(1, op.deleteLoginHistory("ann", "alipay"));
        assertEquals("bob", op.getLatestHistory().loginAccount);
        assertEquals(1, op.deleteLoginHistory("bob", "taobao"));
        assertNull(op.getLatestHistory());
        op.close();
        assertThrows(IllegalStateException.class, op::getLatestHistory);
    }
}
