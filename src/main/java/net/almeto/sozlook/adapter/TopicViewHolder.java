/*
 * Caches the logo, title, badge and count views of one topic row, so a recycled row is bound
 * without new lookups.
 */
package net.almeto.sozlook.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class TopicViewHolder {
    final TopicAdapter adapter;
    public ImageView logoView;
    public TextView titleView;
    public ImageView boxView;
    public TextView countView;

    TopicViewHolder(TopicAdapter adapterArg) {
        this.adapter = adapterArg;
    }
}
