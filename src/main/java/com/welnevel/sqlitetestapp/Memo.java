/*
 * Immutable value for one stored memo, holding its row id, its text and its date string as the
 * database returns them.
 */
package com.welnevel.sqlitetestapp;

public class Memo {

    private final int id;
    private final String message;
    private final String date;

    public Memo(int id, String message, String date){
        this.id = id;
        this.message = message;
        this.date = date;
    }

    public int getId(){
        return id;
    }

    public String getMessage(){
        return message;
    }

    public String getDate(){
        return date;
    }
}
