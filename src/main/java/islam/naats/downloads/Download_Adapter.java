/*
 * Feeds a ListView with downloaded files, one row per map in the shared list, where each map's
 * "name" holds the file name. getView reuses recycled rows through a ViewHolder stored in the
 * view's tag. It splits the file name around "By" into a title and a reciter for the row's two
 * text views.
 */
package islam.naats.downloads;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import islam.bayan.lecture.audio.video.molana.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Download_Adapter extends BaseAdapter{

	
	Context context;
	ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater = null;
	public Download_Adapter(Context context,
			ArrayList<HashMap<String, String>> data) {
		super();
		this.context = context;
		this.data = data;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}


	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		 return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder {
		
		TextView Naat_name;
		TextView Qari_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call, but it is replaced by the tagged one when a row is
		// recycled.
		ViewHolder holder=new ViewHolder();
		HashMap<String, String> naat=data.get(position);
	
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.download_item, parent, false);
			holder.Naat_name=convertView.findViewById(R.id.download_naatname);
			holder.Qari_name=convertView.findViewById(R.id.download_qariname);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Expects "By" in the file name; without it, index 1 does not exist and this throws. For
		// "Title By Reciter.mp3" the title is "Title " and the reciter is " Reciter". split takes
		// regular expressions, so the dot in ".mp3" matches any character.
		String qari=naat.get("name").split("By")[1].split(".mp3")[0];
		String name=naat.get("name").split("By")[0];
	
		
		   //Create a new SpannableStringBuilder
        SpannableStringBuilder nameStringBuilder=new SpannableStringBuilder();


        //Create a new SpannableString
        SpannableString naat_name = new SpannableString(name);
        //Set the text's color to brown
        naat_name.setSpan(new ForegroundColorSpan(Color.parseColor("#864a24")),
                        0, name.length(),
                        0);
        // The second text view shows " By" plus the black reciter span; the brown title span goes
        // only to the first view.
        nameStringBuilder.append(" By");
        SpannableString qari_name = new SpannableString(qari);
        //Set the text's color to black
        qari_name.setSpan(new ForegroundColorSpan(Color.BLACK),
                        0, qari.length(),
                        0);
        //Append the SpanableString
        nameStringBuilder.append(qari_name);

		holder.Naat_name.setText(naat_name,TextView.BufferType.SPANNABLE);
		holder.Qari_name.setText(nameStringBuilder,TextView.BufferType.SPANNABLE);
		
		
		 return convertView;
		 
	}

}
