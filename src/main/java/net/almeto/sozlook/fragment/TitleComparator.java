package net.almeto.sozlook.fragment;

import java.util.Comparator;

import net.almeto.sozlook.model.Topic;

class TitleComparator implements Comparator{
	final SearchFragment fragment;
	
	TitleComparator(SearchFragment activity05ara)
    {
		this.fragment=activity05ara;
	}
	
    /**
     * String.compareTo orders by UTF-16 code unit, so case matters. A null title throws.
     */
    public int compareTitles(Topic dd1, Topic dd2){
        return dd1.title.compareTo(dd2.title);
    }
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareTitles((Topic)arg0, (Topic)arg1);
	}
}
