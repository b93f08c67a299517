package net.almeto.sozlook.model;

import java.util.ArrayList;

/**
 * Fields are stored as given; the topics reference is kept, not copied.
 */
public class TopicList {
    public int count;
    public int page;
    public String title;
    public ArrayList topics;

    public TopicList(int count, int page, String title, ArrayList topics) {
        this.count = count;
        this.page = page;
        this.title = title;
        this.topics = topics;
    }
}
