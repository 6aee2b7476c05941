package app.episodes;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import common.Episode;

import java.util.List;

/**
 * Lists the episodes' titles. The selected row, at most one, gets a light amber background that
 * keeps the dark title readable.
 */
public class EpisodeAdapter extends ArrayAdapter<Episode> {

    private int selectedPosition = -1;

    public EpisodeAdapter(Context context, List<Episode> episodes) {
        super(context, android.R.layout.simple_list_item_1, episodes);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getTitle());
        row.setBackgroundColor(position == selectedPosition ? Color.rgb(255, 224, 130) : Color.TRANSPARENT);
        return row;
    }
}
