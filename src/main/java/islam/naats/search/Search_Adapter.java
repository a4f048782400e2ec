/*
 * Shows search results as rows of image, name and "By" qari, with a button that toggles the row's
 * "Video" favourite entry in the local database. It reads the list it is given by reference, so
 * the owning screen adds rows and then calls notifyDataSetChanged. The favourite state of each row
 * is read from the database when the row is drawn.
 */
package islam.naats.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;

import islam.bayan.lecture.audio.video.molana.R;
import islam.naats.database.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class Search_Adapter extends BaseAdapter {

	Context mcontext;
	ArrayList<HashMap<String, String>> data;
	LayoutInflater inflater;
	DBHandler db;
	/**
	 * One flag per row, true when that row's id is stored as a "Video" favourite; it must match
	 * data.size().
	 */
	boolean programsChecks [];

	public Search_Adapter(Context mcontext, ArrayList<HashMap<String, String>> data){

		this.mcontext = mcontext;
		this.data = data;
		inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		db = new DBHandler(mcontext);
		// The database is opened here and stays open for the adapter's lifetime because getView
		// and the click handler query it.
		db.open();
		initChecks();
	}
	
	@Override
	public void notifyDataSetChanged() {

		// Rows appended by a new page change data.size(), so the flags are rebuilt before the list
		// redraws.
		if(programsChecks.length != data.size()){
			initChecks();
			System.out.println("newNaatsChecks Size = "+programsChecks.length+"  and List Size = "+data.size());
		}
		super.notifyDataSetChanged();
	}
	/**
	 * Makes one database lookup per row, so the cost grows with the list length.
	 */
	private void initChecks() {

		programsChecks = new boolean[data.size()];
		for (int i = 0; i < programsChecks.length; i++) {
			programsChecks[i] = false;
		}
		for (int i = 0; i < data.size(); i++) {
			String tid = data.get(i).get("id");
			if(db.isFavAvalaible(tid , "Video"))
			{
				programsChecks[i] = true;
				
			}
			else
			{
				programsChecks[i] = false;
				
			}

		}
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A fresh holder is discarded when a recycled view is reused; the one stored in the view's
		// tag is used instead.
		ViewHolder holder = new ViewHolder();
		final HashMap<String, String> map = data.get(position);
		
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.search_item, parent,false);
			holder.srchitem_title = convertView.findViewById(R.id.srchitem_title);
			holder.srchitem_details = convertView.findViewById(R.id.srchitem_details);
			holder.srchitem_img = convertView.findViewById(R.id.srchitem_img);
			holder.Search_favbtn = convertView.findViewById(R.id.searchitem_favbtn);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// A stored favourite gets the add_fvt drawable and any other row gets added_fvt; the click
		// handler below keeps the same mapping.
		if(	db.isFavAvalaible(map.get("id"), "Video"))
		{
			holder.Search_favbtn.setBackgroundResource(R.drawable.add_fvt);
		}
		else{
			holder.Search_favbtn.setBackgroundResource(R.drawable.added_fvt);
		}
		holder.srchitem_img.setImageUrl(map.get("image"), R.drawable.image_holder_category_new_default);
		holder.srchitem_title.setText(map.get("name"));
		holder.srchitem_details.setText("By "+map.get("qari"));
		// Search.flag is true in audio mode, where the favourite button is hidden.
		if(Search.flag){
			holder.Search_favbtn.setVisibility(View.GONE);
		}
		final ViewHolder finalHolder = holder;
		holder.Search_favbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Toggles using the current database state, not the drawable, so repeated taps
				// stay in step with what is stored.
				if(db.isFavAvalaible(map.get("id"), "Video"))
				{
					db.deleteFavRecords(map.get("id"), "Video");
					finalHolder.Search_favbtn.setBackgroundResource(R.drawable.added_fvt);
					Toast.makeText(mcontext, "Removed Successfully", Toast.LENGTH_LONG).show();
				}
				else
				{
					db.insertFavouriteRecords(map.get("id"),map.get("name"),map.get("naat_url") , map.get("image") ,map.get("is_mp4"),map.get("qari"), "Video");
					finalHolder.Search_favbtn.setBackgroundResource(R.drawable.add_fvt);
					Toast.makeText(mcontext, "Favourite added successfully...", Toast.LENGTH_SHORT).show();
				}
				// Redraws the list so every row showing this id picks up the new state.
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	public class ViewHolder{
		SmartImageView srchitem_img;
		TextView srchitem_title, srchitem_details;
		Button Search_favbtn;
	}

	

}
