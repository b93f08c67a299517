package net.almeto.sozlook.model;

import java.util.ArrayList;

/**
 * Fields are stored as given; the entries reference is kept, not copied.
 */
public class TopicList {
    public int currentPage;
    public int pageCount;
    public String title;
    public ArrayList entries;

    public TopicList(int currentPage, int pageCount, String title, ArrayList entries) {
        this.currentPage = currentPage;
        this.pageCount = pageCount;
        this.title = title;
        this.entries = entries;
    }
}
