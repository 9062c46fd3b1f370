/*
 * Drives MainActivity through Robolectric to check adding, listing, deleting and persistence end
 * to end. Work started by the buttons is posted to the main looper, which stays paused until
 * idle() runs it. This lets tests assert both the in-between state and the final result.
 * openHelper opens the same database the screen uses, so tests can read rows or seed them
 * directly.
 */
package com.welnevel.sqlitetestapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new instance for each test, so each test starts with its own fully set-up
     * activity, which a test may replace.
     */
    private ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    private Activity activity(){
        return controller.get();
    }

    private ListView list(){
        return activity().findViewById(R.id.listView);
    }

    private Button button(int id){
        return activity().findViewById(id);
    }

    private void add(String text){
        ((EditText) activity().findViewById(R.id.editText)).setText(text);
        button(R.id.buttonAdd).performClick();
    }

    /**
     * Runs everything queued on the paused main looper, such as a pending insert or the end of a
     * delete animation.
     */
    private static void idle(){
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DatabaseHelper openHelper(){
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.open();
        return helper;
    }

    @Test
    public void startShowsMemoScreenOnceUnderActionBar(){
        assertEquals("Add", button(R.id.buttonAdd).getText().toString());
        assertEquals("Delete", button(R.id.buttonDelete).getText().toString());
        assertEquals(0, list().getCount());
        assertTrue(activity().getActionBar().isShowing());

        // After re-creation exactly one MemoFragment must exist, which checks the
        // savedInstanceState guard in MainActivity.
        controller.recreate();
        assertEquals(1, activity().getFragmentManager().getFragments().size());
        assertTrue(activity().getFragmentManager().getFragments().get(0) instanceof MemoFragment);
    }

    @Test
    public void addInsertsShowsAndClearsField(){
        // Empty text adds no memo.
        add("");
        idle();
        assertEquals(0, list().getCount());

        add("first");
        idle();
        add("second");
        // Before idle() the insert is still pending: Add is disabled, yet the field is already
        // empty.
        assertFalse(button(R.id.buttonAdd).isEnabled());
        assertEquals("", ((EditText) activity().findViewById(R.id.editText)).getText().toString());
        idle();
        assertTrue(button(R.id.buttonAdd).isEnabled());

        assertEquals(2, list().getCount());
        TextView message = list().getChildAt(1).findViewById(android.R.id.text1);
        TextView date = list().getChildAt(1).findViewById(android.R.id.text2);
        assertEquals("second", message.getText().toString());
        // The date line must be a timestamp with a four-digit year and seconds.
        assertTrue(date.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("second", openHelper().select(1).getMessage());
    }

    @Test
    public void deleteRemovesLastRowAtOnceAndListItemAfterSlideOut(){
        // Delete on an empty list does nothing.
        button(R.id.buttonDelete).performClick();
        assertEquals(0, list().getCount());

        add("keep");
        idle();
        add("drop");
        idle();
        button(R.id.buttonDelete).performClick();

        // The last row leaves the database at once, but its list item stays and Delete stays
        // disabled until the slide-out animation ends on idle().
        assertEquals(1, openHelper().selectAll().size());
        assertEquals(2, list().getCount());
        assertFalse(button(R.id.buttonDelete).isEnabled());
        idle();
        assertEquals(1, list().getCount());
        assertEquals("keep", ((Memo) list().getItemAtPosition(0)).getMessage());
        assertTrue(button(R.id.buttonDelete).isEnabled());
    }

    @Test
    public void deleteOfOffScreenLastItemSkipsAnimation(){
        DatabaseHelper helper = openHelper();
        // Forty rows push the last item below the visible rows, so delete skips the animation and
        // the list shrinks without idle().
        for (int i = 0; i < 40; i++){
            helper.add("memo " + i);
        }
        // The seeded rows bypass the screen, so re-creation is needed to load them into the list.
        controller.recreate();
        idle();
        button(R.id.buttonDelete).performClick();

        assertEquals(39, list().getCount());
        assertTrue(button(R.id.buttonDelete).isEnabled());
        assertEquals("memo 38", helper.select(38).getMessage());
        assertNull(helper.select(39));
    }

    @Test
    public void memosStayAfterAppIsClosed(){
        add("one");
        idle();
        add("two");
        idle();
        controller.pause().stop().destroy();

        // A new activity after destroy must reload both memos from the database in insertion
        // order.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(2, list().getCount());
        assertEquals("one", ((Memo) list().getItemAtPosition(0)).getMessage());
        assertEquals("two", ((Memo) list().getItemAtPosition(1)).getMessage());
    }
}
