/*
 * Opens the topic screen when a topic row is tapped. It passes the topic's category, source name,
 * address and title as intent extras and starts the activity from the adapter's activity.
 */
package net.almeto.sozlook.adapter;

import android.content.Intent;
import android.view.View;

import net.almeto.sozlook.Activity03_Baslik;
import net.almeto.sozlook.model.Topic;

class TopicClickListener implements View.OnClickListener {
    final TopicAdapter adapter;
    private final Topic topic;

    TopicClickListener(TopicAdapter adapterArg, Topic topicArg) {
        this.adapter = adapterArg;
        topic = topicArg;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.getContext(), Activity03_Baslik.class);
        intent.putExtra("category", topic.category);
        intent.putExtra("sozluk", topic.sozluk.toString());
        intent.putExtra("address", topic.address);
        intent.putExtra("title", topic.title);
        adapter.activity.startActivity(intent);
    }
}
