/*
 * Checks DatabaseHelper against a Robolectric database: select by row offset, delete by id, null
 * results on an empty table, and that opening with a higher version drops earlier memos.
 */
package com.welnevel.sqlitetestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    @Test
    public void upgradeDropsStoredMemosAndSelectReadsByOffset(){
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "db_memo", 1);
        helper.open();
        // An empty table gives null, not an empty list.
        assertNull(helper.selectAll());
        helper.add("a");
        helper.add("b");
        // select takes a row offset while delete takes the row id, so this removes "a".
        helper.delete(helper.select(0).getId());
        assertEquals("b", helper.select(0).getMessage());
        assertNull(helper.select(1));
        helper.close();

        helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), "db_memo", 2);
        helper.open();
        assertNull(helper.selectAll());
        helper.add("c");
        assertEquals("c", helper.selectAll().get(0).getMessage());
        helper.close();
    }
}
