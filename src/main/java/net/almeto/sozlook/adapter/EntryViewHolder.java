/*
 * Holds the four text views of one entry row, so a recycled row needs no findViewById lookups.
 */
package net.almeto.sozlook.adapter;

import android.widget.TextView;

class EntryViewHolder {
    final EntryAdapter adapter;
    public TextView noView;
    public TextView entryView;
    public TextView nickView;
    public TextView dateView;

    EntryViewHolder(EntryAdapter adapterArg) {
        this.adapter = adapterArg;
    }
}
