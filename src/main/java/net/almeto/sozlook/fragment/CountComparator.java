/*
 * Orders Topic objects by descending count. For example, counts 5 and 3 give -1, so 5 sorts first;
 * equal counts compare as 0.
 */
package net.almeto.sozlook.fragment;

import java.util.Comparator;

import net.almeto.sozlook.model.Topic;

class CountComparator implements Comparator {
    final AgendaFragment fragment;

    CountComparator(AgendaFragment fragmentArg) {
        this.fragment = fragmentArg;
    }

    // Orders topics by descending count
    public int compareTopics(Topic t1, Topic t2) {
        return t1.count > t2.count ? -1 : t1.count == t2.count ? 0 : 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareTopics((Topic)o1, (Topic)o2);
    }
}
