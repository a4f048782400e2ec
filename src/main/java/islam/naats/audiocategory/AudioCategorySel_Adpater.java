/*
 * Adapter that fills a ListView from a list of string maps, showing each map's "name" entry in a
 * one-TextView row. getView reuses recycled rows through a ViewHolder kept in the view tag. The
 * adapter reads the caller's list directly, so maps the caller adds later appear once it calls
 * notifyDataSetChanged.
 */
package islam.naats.audiocategory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import islam.bayan.lecture.audio.video.molana.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioCategorySel_Adpater extends BaseAdapter {

    ArrayList<HashMap<String, String>> data;
    Context context;
    LayoutInflater inflater;

    public AudioCategorySel_Adpater(Context context, ArrayList<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        HashMap<String, String> resultp = data.get(position);

        // A row is inflated only when no recycled view is offered, and its TextView is looked up
        // once and cached in the tag; otherwise the cached holder replaces the fresh one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.audiocat_listitem, parent,
                    false);
            holder.audio_listitem_title = convertView.findViewById(R.id.tv_qari);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Show only the part of the name before "(", or the whole name if there is none
        try {
            // When the name has no "(", indexOf returns -1 and substring(0, -1) throws, so the
            // catch shows the full name; for example "Ali (Lahore)" becomes "Ali".
            holder.audio_listitem_title.setText(resultp.get("name").substring(0,resultp.get("name").indexOf("(")).trim());

        }catch (Exception e){
            holder.audio_listitem_title.setText(resultp.get("name"));

        }
        return convertView;
        }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    public class ViewHolder {
        TextView audio_listitem_title;
    }
}
