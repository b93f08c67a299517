/*
 * Pulls out the text between marker strings. The next* methods share a read position and an upper
 * bound, limit: they search from position, reject matches past limit and move position past the
 * closing marker, while the find* methods take explicit bounds and change nothing. Both fields
 * start at 0, so callers first call moveToTail to open the whole text, or call limitToSection and
 * then nextItem in a loop to read one item at a time.
 */
package net.almeto.sozlook.parser;

public class HtmlCursor {
	private int position;
	private int limit;

	private String text;
	private String sectionTag;
	private String itemStartTag;
	private String itemEndTag;

	public HtmlCursor(String source) {
		text = source;
	}

	public HtmlCursor(String source, String sectionMarker, String itemStartMarker, String itemEndMarker) {
		text = source;
		sectionTag = sectionMarker;
		itemStartTag = itemStartMarker;
		itemEndTag = itemEndMarker;
	}

	public String nextBetween(String startTag, String endTag) {
		String result = null;

		int start = text.indexOf(startTag, position);
		// The bound is checked on the marker's start index, not its end; on any miss null is
		// returned and position stays put. Example: "<a>x</a>" with position 0 and limit 8 gives
		// "x" and leaves position at 8.
		if (start >= 0 && start <= limit) {
			start += startTag.length();
			int end = text.indexOf(endTag, start);
			if (end >= 0 && end <= limit) {
				position = end + endTag.length();
				result = text.substring(start, end);
			}
		}

		return result;
	}

	public String findBetween(String startTag, String endTag, int startPosition, int endPosition) {
		String result = null;

		int start = text.indexOf(startTag, startPosition);
		if (start >= 0 && start <= endPosition) {
			start += startTag.length();
			int end = text.indexOf(endTag, start);
			if (end >= 0 && end <= endPosition) {
				result = text.substring(start, end);
			}
		}

		return result;
	}

	public String nextBetweenTags(String outerStart, String innerStart, String innerEnd) {
		String result = null;

		int start = text.indexOf(outerStart, position);
		if (start >= 0 && start <= limit) {
			start += outerStart.length();
			int end = text.indexOf(innerStart, start);
			if (end >= 0 && end <= limit) {
				end += innerStart.length();
				start = end;
				end = text.indexOf(innerEnd, start);
				if (end >= 0 && end <= limit) {
					position = end + innerEnd.length();
					result = text.substring(start, end);
				}
			}
		}

		return result;
	}

	public String findBetweenTags(String outerStart, String innerStart, String innerEnd, int startPosition, int endPosition) {
		String result = null;

		int start = text.indexOf(outerStart, startPosition);
		if (start >= 0 && start <= endPosition) {
			start += outerStart.length();
			int end = text.indexOf(innerStart, start);
			if (end >= 0 && end <= endPosition) {
				end += innerStart.length();
				start = end;
				end = text.indexOf(innerEnd, start);
				if (end >= 0 && end <= endPosition)
					result = text.substring(start, end);
			}
		}

		return result;
	}

	public void limitToSection() {
		// Only the four-argument constructor sets sectionTag, and String.indexOf throws on null; a
		// missing section sets limit to -1.
		limit = text.indexOf(sectionTag);
	}

	public boolean containsFromPosition(String text1) {
		int i = text.indexOf(text1, position);
		return i >= 0 && i <= limit;
	}

	public void moveToTail() {
		position = limit;
		limit = text.length();
	}

	public boolean nextItem() {
		boolean exists = false;
		// The item start is searched from the old limit, which is the section start after
		// limitToSection or the previous item's end marker, so items are read in order. Limit then
		// becomes this item's end marker index and bounds the next* calls to the item.
		int currentLimit = limit;

		position = text.indexOf(itemStartTag, limit);
		if (position >= 0) {
			position += itemStartTag.length();
			limit = text.indexOf(itemEndTag, position);
			exists = limit >= 0 && position >= currentLimit;
		}

		return exists;
	}
}
