/*
 * Binds a list of Entry objects to rows of the adapter04baslik layout. getView inflates a row only
 * when no recycled row is offered, caches the row's four text views in an EntryViewHolder stored
 * as the row's tag, and then fills them from the entry at that position.
 */
package net.almeto.sozlook.adapter;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.almeto.sozlook.R;
import net.almeto.sozlook.model.Entry;

public class EntryAdapter extends ArrayAdapter {
    public Activity activity;
    public ArrayList entries;

    /**
     * The adapter keeps the same list it passes to ArrayAdapter, so changes to that list show up
     * after notifyDataSetChanged.
     */
    public EntryAdapter(Activity act, ArrayList lst) {
        super(act, R.layout.adapter04baslik, lst);
        activity = act;
        entries = lst;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntryViewHolder holder;
        if (convertView == null) {
            // Inflate a new view and setup the view holder for future use
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter04baslik, null, true);

            holder = new EntryViewHolder(this);
            holder.noView = (TextView)convertView.findViewById(R.id.textViewNo);
            holder.entryView = (TextView)convertView.findViewById(R.id.textViewEntry);
            holder.nickView = (TextView)convertView.findViewById(R.id.textViewNick);
            holder.dateView = (TextView)convertView.findViewById(R.id.textViewDate);

            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = (EntryViewHolder) convertView.getTag();
        }

        // The list is raw, so every element must be an Entry or this cast throws.
        Entry entry = (Entry)entries.get(position);
        holder.noView.setText(entry.spacedText);
        holder.entryView.setText(entry.body);
        // Without this, taps on the links inside the body's spans would be ignored.
        holder.entryView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.dateView.setText("- (" + entry.date + ")");
        holder.nickView.setText(entry.nick);

        return convertView;
    }
}
