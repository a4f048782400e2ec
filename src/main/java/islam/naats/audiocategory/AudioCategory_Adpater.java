/*
 * Adapter that renders each map of a list as a row with a remotely loaded image and a title drawn
 * in a custom font. The font is read from assets once in the constructor and applied to every row.
 * getView reuses recycled rows through a ViewHolder stored in the view tag. Each map is expected
 * to carry an "image" URL and a "name" entry.
 */
package islam.naats.audiocategory;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

import islam.bayan.lecture.audio.video.molana.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AudioCategory_Adpater extends BaseAdapter {

    ArrayList<HashMap<String, String>> data;
    Context context;
    LayoutInflater inflater;
    Typeface typeface;

    public AudioCategory_Adpater(Context context, ArrayList<HashMap<String, String>> data){
        this.context = context;
        this.data = data;
        // Loading the typeface once here means the asset file is not read again on every getView
        // call.
        typeface = Typeface.createFromAsset(context
                .getAssets(), "fonts/title.otf");
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        HashMap<String, String> resultp = data.get(position);

        // Views are looked up only when a row is first inflated; recycled rows supply the holder
        // cached in their tag, and the fresh holder is dropped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.audio_item, parent,
                    false);
            holder.audioitem_title = convertView.findViewById(R.id.audioitem_title);
            holder.audioitem_img =convertView.findViewById(R.id.audioitem_img);
            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // The image is fetched from the map's "image" URL, with the default category drawable as
        // the fallback.
        holder.audioitem_img.setImageUrl(resultp.get("image"), R.drawable.image_holder_category_new_default);
        holder.audioitem_title.setText(resultp.get("name"));
        holder.audioitem_title.setTypeface(typeface);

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
        TextView audioitem_title,audioitem_details;
        SmartImageView audioitem_img;
    }
}
