/*
 * Shows the memos as a list with an input field and add and delete buttons, and both buttons work
 * on the end of the list. The database helper is opened in onCreate and closed in onDestroy. The
 * in-memory list given to the adapter is kept in step with the table by hand: each add writes the
 * row and then reads it back by offset, and each delete removes the row at once but drops the list
 * entry only after its slide-out animation. While an animation runs the controls are disabled, so
 * a second add or delete cannot start against a list and table that do not yet match.
 */
package com.welnevel.sqlitetestapp;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

public class MemoFragment extends Fragment {

    private DatabaseHelper dbHelper;
    private ArrayList<Memo> memos;
    private MemoAdapter memoAdapter;
    private EditText editTxtMsg;
    private Button btnAdd,btnDel;
    private ListView listView;
    /**
     * Holds the row view being slid out so the end action can reset its translation, since the
     * list reuses that view for other rows.
     */
    private View deletedItemView;

    public static MemoFragment newInstance() {
        return new MemoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
        // Opened here, before onCreateView, because every helper call below needs the handle that
        // open() sets.
        dbHelper.open();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.fragment_memo, container, false);
        // selectAll returns null for an empty table, hence the check below; the adapter needs a
        // real list because later adds append to it.
        memos = dbHelper.selectAll();

        if (memos == null){
            memos = new ArrayList<>();
        }
        memoAdapter = new MemoAdapter(getActivity(),memos);

        editTxtMsg = layout.findViewById(R.id.editText);
        btnAdd = layout.findViewById(R.id.buttonAdd);
        btnDel = layout.findViewById(R.id.buttonDelete);
        listView = layout.findViewById(R.id.listView);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String msg = editTxtMsg.getText().toString();

                // Empty input adds nothing, but whitespace-only text is still stored.
                if(!msg.equals(""))
                {
                    dbHelper.add(msg);
                    // Reads the new row back by offset, which relies on the list holding exactly
                    // the table's rows in query order. With 3 memos loaded, offset 3 is the row
                    // just inserted, and the Memo carries its generated id and date.
                    Memo memo = dbHelper.select(memos.size());

                    memos.add(memo);
                    memoAdapter.notifyDataSetChanged();
                    editTxtMsg.setText("");

                    // Stays disabled until the slide-in ends, or is re-enabled at once below if
                    // the new row is not on screen.
                    enableViews(false);

                    final ViewTreeObserver observer = listView.getViewTreeObserver();

                    // Runs after the adapter change has been laid out, when the new row's view
                    // exists; it removes itself so it runs only once.
                    observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                        @Override
                        public boolean onPreDraw() {
                            observer.removeOnPreDrawListener(this);
                            DisplayMetrics metrics = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                            int width = metrics.widthPixels;

                            // The last visible child is the new memo only if the list shows its
                            // end, and the position check below decides this.
                            final View view = listView.getChildAt(listView.getChildCount() - 1);

                            int position = listView.getPositionForView(view);

                            if (position == memos.size() - 1) {

                                // Starting one screen width to the left, the row slides back into
                                // place over 500 ms.
                                view.setTranslationX(-width);
                                final ViewPropertyAnimator viewPropertyAnimator =
                                        view.animate()
                                                .setDuration(500)
                                                .translationX(0);

                                // withEndAction needs Jelly Bean, so older versions use an
                                // animator listener, which is cleared at the end so it does not
                                // fire again for later animations of this view.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                                    viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {
                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            viewPropertyAnimator.setListener(null);
                                            enableViews(true);
                                        }
                                    });

                                } else {
                                    viewPropertyAnimator.withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            enableViews(true);
                                        }
                                    });
                                }
                                // Returning false cancels this frame, so the row is not drawn once
                                // at its final place before the animation's first step.
                                return false;
                            } else{
                               // When the new row is scrolled out of view there is no animation,
                               // so the controls come back at once.
                               enableViews(true);
                            }
                            return true;
                        }
                    });
                }
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listView.getCount() > 0){

                    // Delete always targets the last memo: its row leaves the table now, while the
                    // list entry stays until the animation ends.
                    final Memo memo = (Memo) listView.getItemAtPosition(listView.getCount() - 1);
                    dbHelper.delete(memo.getId());

                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels;

                    final View view = listView.getChildAt(listView.getChildCount() - 1);

                    deletedItemView = view;

                    int position = listView.getPositionForView(view);

                    // The last memo slides out to the right only when its view is on screen;
                    // otherwise it is removed from the list straight away.
                    if (position == memos.size() - 1) {
                        final ViewPropertyAnimator viewPropertyAnimator =
                                view.animate()
                                        .setDuration(500)
                                        .translationX(width);
                        enableViews(false);

                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {

                            viewPropertyAnimator.setListener(new AnimatorListenerAdapter() {

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    viewPropertyAnimator.setListener(null);
                                    // Resets the reused view's offset before the list redraws;
                                    // otherwise another row shown in that view would stay shifted
                                    // off screen.
                                    deletedItemView.setTranslationX(0);
                                    memos.remove(memos.size() - 1);
                                    memoAdapter.notifyDataSetChanged();
                                    enableViews(true);
                                }
                            });

                        } else {
                            viewPropertyAnimator.withEndAction(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same steps as the pre-Jelly Bean listener above.
                                            deletedItemView.setTranslationX(0);
                                            memos.remove(memos.size() - 1);
                                            memoAdapter.notifyDataSetChanged();
                                            enableViews(true);
                                        }
                                    });
                        }
                    } else {
                        memos.remove(memos.size() - 1);
                        memoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        listView.setAdapter(memoAdapter);

        return layout;
    }

    /**
     * Turns the list, field and both buttons on or off together, blocking user input while an
     * animation is in flight.
     */
    private void enableViews(boolean enable){
        listView.setEnabled(enable);
        editTxtMsg.setEnabled(enable);
        btnAdd.setEnabled(enable);
        btnDel.setEnabled(enable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database handle opened in onCreate.
        dbHelper.close();
    }
}
