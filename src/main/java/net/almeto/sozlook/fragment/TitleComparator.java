/*
 * Orders Topic objects by title with case-sensitive String.compareTo; any argument that is not a
 * Topic fails the cast.
 */
package net.almeto.sozlook.fragment;

import java.util.Comparator;

import net.almeto.sozlook.model.Topic;

class TitleComparator implements Comparator{
	final SearchFragment fragment;
	
	TitleComparator(SearchFragment fragment)
    {
		this.fragment=fragment;
	}
	
    public int compareTitles(Topic t1, Topic t2){
        return t1.title.compareTo(t2.title);
    }
	@Override
	public int compare(Object o1, Object o2) {
		return compareTitles((Topic)o1, (Topic)o2);
	}
}
