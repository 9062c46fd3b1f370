/*
 * Shows each Memo in a built-in two-line row, with the message on the first line and the date on
 * the second.
 */
package com.welnevel.sqlitetestapp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MemoAdapter extends ArrayAdapter<Memo> {

    // The adapter keeps the given list itself, so the fragment's changes to it show after
    // notifyDataSetChanged.
    public MemoAdapter(Context context, ArrayList<Memo> memos){
        // The text1 id is required because this row's root is not a TextView; ArrayAdapter writes
        // toString() into text1 before getView overwrites it.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, memos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, and both texts are then set again from the Memo.
        View view = super.getView(position, convertView, parent);
        Memo memo = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(memo.getMessage());
        ((TextView) view.findViewById(android.R.id.text2)).setText(memo.getDate());
        return view;
    }
}
