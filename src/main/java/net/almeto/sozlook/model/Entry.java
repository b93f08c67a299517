/*
 * Builds a displayable entry from scraped fields. The entry number is laid out one character per
 * line. In the HTML body, links are rewritten into sozlook.* schemes, spoiler markers are turned
 * red, and any remaining unrewritten anchors are reduced to their text before the body is parsed
 * into a Spanned.
 */
package net.almeto.sozlook.model;

import android.text.Html;
import android.text.Spanned;

import net.almeto.sozlook.remote.Source;
import net.almeto.sozlook.remote.SourceRequests;

public class Entry {
    public Source sozluk;
    public String spacedText;
    public String rawText;
    public Spanned body;
    public String date;
    public String nick;

    public Entry(Source sozluk, String text, String body, String date, String nick) {
        this.sozluk = sozluk;
        StringBuffer sb;
        // For "123" this gives "1\n2\n3"; text of length 0 or 1 is kept as it is.
        if(text.length() > 1) {
            sb = new StringBuffer(text.substring(0,1));
            for(int index = 1; index < text.length(); index++) {
                sb.append("\n");
                sb.append(text.charAt(index));
            }
            spacedText = sb.toString();
        }
        else
            spacedText = text;
        // The unspaced number is kept for toString.
        rawText = text;

        // The source-specific rewrites run before the general ones below, so relative links get
        // the source's own scheme rather than the base-URL prefix.
        if(sozluk == Source.S01_EKSI) {
            body = body.replaceAll("--- <a class=\"b\" href=\"/\\?q=spoiler\">spoiler</a> ---", "<font color=red>--- spoiler ---</font>");
            body = body.replaceAll("href=\"/", "href=\"sozlook.eksi:///");
        }
        else if(sozluk == Source.S02_ITU) {
            body = body.replaceAll("href=\"/goster.php", "href=\"sozlook.itu://");
        }
        else if(sozluk == Source.S03_ULU) {
            body = body.replaceAll("--<a rel=\"tooltip\" data-original-title=\"spoiler\"  href=\"/k/spoiler/\" title=\"spoiler\"  >spoiler</a>--", "<font color=red>--spoiler--</font>");
            body = body.replaceAll("href=\"/k/", "href=\"sozlook.ulu://");
        }
        else if(sozluk == Source.S04_INCI) {
            body = body.replaceAll("--<a href=\"http://inci.sozlukspot.com/w/spoiler/\"  title=\"spoiler\"  >spoiler</a>--", "<font color=red>--spoiler--</font>");
            body = body.replaceAll("href=\"http://inci.sozlukspot.com/w/", "href=\"sozlook.inci://");
        }
        else if(sozluk == Source.S05_KOTU) {
            body = body.replaceAll("---<a class=\"mainajax\" href=\"http://www.kotusozluk.com/spoiler/\">spoiler</a>---", "<font color=red>---spoiler---</font>");
            body = body.replaceAll("href=\"http://www.kotusozluk.com", "href=\"sozlook.kotu://");
        }
        else if(sozluk == Source.S06_IHL) {
            body = body.replaceAll("--- <span id='documents'><span rel='spoiler'><a href=\"\\?nedir=spoiler\" onclick=\"javascript:get\\('goster.php\\?getir=spoiler', 'content'\\);sekme\\(\\);gotop\\(\\);return false;\" ><b>spoiler</b></a></span></span> ---",
                    "<font color=red>--- spoiler ---</font>");
            body = body.replaceAll("href=\"\\?nedir=", "href=\"sozlook.ihl://getir=");
        }
        else if(sozluk == Source.S07_COGI) {
            body = body.replaceAll("--! <a href=\"nedir.php\\?&q=spoiler\">spoiler</a> !--", "<font color=red>--! spoiler !--</font>");
            body = body.replaceAll("href=\"nedir.php\\?&q=", "href=\"sozlook.cogi://");
        }
        // Absolute links get a sozlook. prefix. Any relative link that still starts with a slash
        // is prefixed with the source's base URL from SourceRequests.
        body = body.replaceAll("href=\"http://", "href=\"sozlook.http://");
        body = body.replaceAll("href=\"https://", "href=\"sozlook.https://");
        body = body.replaceAll("href=\"/", "href=\"sozlook." + SourceRequests.baseUrlFor(sozluk) + "/");

        // Replace links that were not rewritten to a sozlook. scheme by their plain text
        sb = new StringBuffer(body);
        int index = 0;
        while(true) {
            // Each pass finds an anchor from its opening "<a" to its "</a>", and the loop stops at
            // the first part it cannot find.
            index = sb.indexOf("<a", index);
            if(index < 0)
                break;
            int brackIndex = sb.indexOf(">", index);
            if(brackIndex < 0)
                break;
            int endBrackIndex = sb.indexOf("</a>", brackIndex + 1);
            if(endBrackIndex < 0)
                break;
            endBrackIndex += 4;
            // An anchor with no sozlook. anywhere inside it is replaced by its inner text. The
            // index stays put, so the text now at that spot is scanned again; for example, <a
            // href="mailto:x">x</a> becomes x.
            if(sb.substring(index, endBrackIndex).indexOf("sozlook.") < 0) {
                sb.replace(index, endBrackIndex, sb.substring(brackIndex + 1, endBrackIndex - 4));
            }
            else
                index = endBrackIndex;
        }
        body = sb.toString();
        // Html.fromHtml turns the red font tags and the remaining anchors into spans that the list
        // rows can display and make clickable.
        this.body = Html.fromHtml(body);

        this.date = date;
        this.nick = nick;
    }

    @Override
    public String toString() {
        return "sozluk[" + sozluk + "] no[" + rawText + "] text[" + body + "] date[" + date + "] nick[" + nick + "]";
    }
}
