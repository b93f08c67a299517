package net.almeto.sozlook.model;

/**
 * The fragments compare position with their current requestId to drop stale results.
 */
public class PageResult {
    public String text;
    public int position;

    public PageResult(String text, int position) {
        this.text = text;
        this.position = position;
    }
}
