/*
 * Hosts the memo screen: on first creation it puts a new MemoFragment into the window's content
 * view, so the activity needs no layout of its own.
 */
package com.welnevel.sqlitetestapp;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On re-creation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(android.R.id.content, MemoFragment.newInstance())
                    .commit();
        }
    }
}
