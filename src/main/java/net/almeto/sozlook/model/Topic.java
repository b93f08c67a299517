/*
 * Holds one listed topic and the data needed to open it, parsing its count from text.
 */
package net.almeto.sozlook.model;

import net.almeto.sozlook.remote.PageKind;
import net.almeto.sozlook.remote.Source;
import net.almeto.sozlook.remote.SourceRequests;

public class Topic {
    public PageKind category;
    public Source sozluk;
    public String address;
    public String title;
    public int count;

    public Topic(PageKind category, Source sozluk, String address, String title, String countStr) {
        this.category = category;
        this.sozluk = sozluk;
        this.address = address;
        this.title = title;
        // An empty or unparsable count leaves count at 0, which hides the badge in TopicAdapter.
        // Parse failures are printed, not thrown.
        if(countStr.length() > 0)
            try {
                count = Integer.parseInt(countStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * The logo comes from SourceRequests.logoFor for the topic's source.
     */
    public int getIconResId() {
        return SourceRequests.logoFor(sozluk);
    }

    @Override
    public String toString() {
        return "category[" + category + "] [" + sozluk + "] [" + address + "] [" + title + "] [" + count + "]";
    }
}
