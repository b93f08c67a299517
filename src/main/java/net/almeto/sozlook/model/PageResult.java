package net.almeto.sozlook.model;

/**
 * The fragments compare page with their current requestId to drop stale results.
 */
public class PageResult {
    public String text;
    public int page;

    public PageResult(String text, int page) {
        this.text = text;
        this.page = page;
    }
}
