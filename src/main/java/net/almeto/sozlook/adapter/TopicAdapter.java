/*
 * Binds a list of Topic objects to rows of the adapter01bugungundemara layout, reusing recycled
 * rows through a TopicViewHolder kept in the row's tag. Each bind sets a click listener that opens
 * the topic and shades the row in one of two alternating colors. It also shows the source logo and
 * the title, and shows the count badge only when the count is nonzero.
 */
package net.almeto.sozlook.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.almeto.sozlook.R;
import net.almeto.sozlook.model.Topic;

public class TopicAdapter extends ArrayAdapter {
    public Activity activity;
    public ArrayList topics;

    public TopicAdapter(Activity act, ArrayList lst) {
        super(act, R.layout.adapter01bugungundemara, lst);
        activity = act;
        topics = lst;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TopicViewHolder holder;
        Topic topic = (Topic)topics.get(position);

        if (convertView == null) {
            // Inflate a new view and setup the view holder for future use
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter01bugungundemara, null, true);

            holder = new TopicViewHolder(this);
            holder.logoView = (ImageView)convertView.findViewById(R.id.imageViewLogo);
            holder.titleView = (TextView)convertView.findViewById(R.id.textViewTitle);
            holder.boxView = (ImageView)convertView.findViewById(R.id.imageViewBox);
            holder.countView = (TextView)convertView.findViewById(R.id.textViewCount);

            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = (TopicViewHolder) convertView.getTag();
        }

        // Setup the listener for clicking
        convertView.setOnClickListener(new TopicClickListener(this, topic));

        // Even positions get light grey and odd positions get light blue. One of the two colors is
        // set on every bind, because a recycled row keeps the color of its last position.
        if(position % 2 == 0)
            convertView.findViewById(R.id.RelativeLayout0).setBackgroundColor(Color.rgb(240, 240, 240));
        else
            convertView.findViewById(R.id.RelativeLayout0).setBackgroundColor(Color.rgb(208, 224, 240));

        holder.logoView.setImageResource(topic.getIconResId());

        holder.titleView.setText(topic.title);

        // The views are set in both branches, because a recycled row may still show the previous
        // topic's badge. A count of 0 hides them but keeps their space in the layout.
        if(topic.count == 0) {
            holder.boxView.setVisibility(View.INVISIBLE);
            holder.countView.setVisibility(View.INVISIBLE);
        }
        else {
            holder.boxView.setVisibility(View.VISIBLE);
            holder.countView.setVisibility(View.VISIBLE);
            holder.countView.setText(String.valueOf(topic.count));
        }

        return convertView;
    }
}
