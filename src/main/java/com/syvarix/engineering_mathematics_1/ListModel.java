/*
 * Holds the id and title of one list row, built from a server JSON object and passed back to the
 * click listener.
 */
package com.syvarix.engineering_mathematics_1;

/**
 * One row of a list: a unit or a topic, with its id and title.
 */
public class ListModel {
    private String id;
    private String title;

    public ListModel(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
