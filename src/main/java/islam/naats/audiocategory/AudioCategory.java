/*
 * Shows a grid of named entries fetched page by page from a JSON endpoint, with keyword search and
 * prefix autocomplete over a name list loaded on its own. Browse rows collect in data and search
 * rows in searchData, and searchFlag decides which list AudioTask fills and which one a tap reads.
 * The scroll listener asks for the next page when the last row comes into view, using page, paging
 * and loading to avoid repeats and to stop at the end. Tapping a row opens the detail activity
 * with that row's fields, and Home or back leaves search mode by reloading the first browse page.
 */
package islam.naats.audiocategory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import islam.bayan.lecture.audio.video.molana.MainActivity_N;
import islam.bayan.lecture.audio.video.molana.R;
import islam.naats.helper.AlertDialogManager;
import islam.naats.helper.AutoCompleteAdapter;
import islam.naats.helper_s3.AdmobAds;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AudioCategory extends Activity implements View.OnClickListener {

    Button btn_search;
    Button Audio_Search, Home_btn;
    GridView Audio_list;
    AudioCategory_Adpater adapter;
    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> searchData = new ArrayList<HashMap<String, String>>();
    Context mcontext;
    SharedPreferences pref;
    /**
     * URL for the next AudioTask; rebuilt from initial_url with page and keyword parameters as the
     * user pages or searches.
     */
    protected String url=MainActivity_N.main_main+"qari_list_audio.php?", initial_url=MainActivity_N.main_main+"qari_list_audio.php?";
    /**
     * page is the next page to request and advances only after a successful load; lastItem and
     * totalItems are copied from the latest scroll callback.
     */
    int page = 1, lastItem, totalItems;
    /**
     * 1 while search results are shown, 0 while browsing.
     */
    int searchFlag = 0;
    AutoCompleteAdapter AutoAdapter;
    AutoCompleteTextView Auto_textview;
    /**
     * Autocomplete names filled by AutoTextTask; null until that task succeeds.
     */
    String[] item;
    private AdmobAds ad;
    RelativeLayout Banner_Adview;
    ArrayList<String> item2;
    CharSequence seq;
    protected String Autotext_url=MainActivity_N.main_main+"qari_auto_complete.php?mode=audio";
    protected String title = "Audio";
    /**
     * Activity opened when a row is tapped.
     */
    protected Class<?> detail = AudioCategory_Sel.class;
    AdView adView;
    /**
     * paging turns false once the server reports no more rows or a page fails to parse, which
     * stops scroll loads; loading is true while an AudioTask runs.
     */
    boolean paging=true;
    boolean loading=false;
    /**
     * URL-encoded search term, or empty while browsing; appended to paged requests.
     */
    String keyword="";
    InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio);
        mcontext = this;
        TextView tv_bayanat = findViewById(R.id.tv_bayanat);
        Typeface custfont = Typeface
                .createFromAsset(getAssets(), "fonts/title.otf");
        tv_bayanat.setText(title);
        tv_bayanat.setTypeface(custfont);
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        Audio_list = findViewById(R.id.audio_list);
        Audio_Search = findViewById(R.id.audio_search);
        Home_btn = findViewById(R.id.home_btn);
        Auto_textview = findViewById(R.id.auto_textview);

        Audio_Search.setOnClickListener(this);
        Home_btn.setOnClickListener(this);
        // Any exception while setting up the banner ad is ignored, so the list still loads without
        // it.
        try{
            Banner_Adview=this.findViewById(R.id.Banner_Ad);
            Banner_Adview.removeAllViews();
            ad=new AdmobAds(this, Banner_Adview);
        }catch (Exception e){

        }

        // The first request uses initial_url with no page parameter; the autocomplete names load
        // alongside it.
        new AudioTask().execute(url);
        new AutoTextTask().execute(Autotext_url);

        Audio_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                HashMap<String, String> data_click;
                // The position indexes whichever list the grid adapter is currently bound to.
                if (searchFlag == 1) {
                    data_click = searchData.get(position);
                } else {
                    data_click = data.get(position);
                }
                Intent i = new Intent(mcontext, detail);
                i.putExtra("id", data_click.get("id"));
                i.putExtra("name", data_click.get("name"));
                i.putExtra("image", data_click.get("image"));
                i.putExtra("detail", data_click.get("detail"));
                i.putExtra("total_naat", data_click.get("total_naat"));
                startActivity(i);
            }
        });

        Audio_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling changes state with the last row visible, the current page is
                // requested unless paging has ended or a load is running; e.g. firstVisibleItem 12
                // with 8 visible rows gives lastItem 20, equal to 20 total rows.
                if (lastItem == totalItems && paging && !loading) {
                    url=initial_url + "page=" + page;
                    if(keyword!=""){
                        url+="&keyword="+keyword;
                    }
                    new AudioTask().execute(url);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // One past the last visible row, compared against the row count.
                lastItem = firstVisibleItem + visibleItemCount;
                totalItems = totalItemCount;
            }
        });

        Auto_textview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    PerformSearch();
                    return true;
                }
                return false;
            }
        });
        Auto_textview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                seq =s;
                // Suggestions are rebuilt on every keystroke by case-insensitive prefix match,
                // e.g. typing "ab" keeps "Abc" but not "Cab".
                item2 = new ArrayList<String>();
                // If item is still null because AutoTextTask has not finished, the exception is
                // swallowed and no suggestions appear.
                try {
                    for (int i = 0; i < item.length; i++) {
                        if (item[i].toLowerCase()
                                .startsWith(seq.toString().toLowerCase())) {
                            item2.add(item[i]);
                        }
                    }
                } catch (Exception e) {
                }

                AutoAdapter = new AutoCompleteAdapter(mcontext, item2,
                        seq.toString());
                Auto_textview
                        .setDropDownBackgroundResource(R.drawable.background);
                // Threshold 1 opens the dropdown after one character.
                Auto_textview.setThreshold(1);
                Auto_textview.setAdapter(AutoAdapter);
                AutoAdapter.getFilter().filter(seq);
            }
            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });
    }
    public void PerformSearch(){

        // The keyboard is hidden first so the results are visible.
        imm.hideSoftInputFromWindow(Auto_textview.getWindowToken(), 0);
        if(Auto_textview.getText().toString().trim().length()>0){
            keyword=Auto_textview.getText().toString().trim();
            // The trimmed term is URL-encoded once and kept encoded for later page requests.
            keyword=Uri.encode(keyword);
            url=initial_url+"keyword="+keyword;
            // A new search starts from page 1 with an empty result list and paging turned back on;
            // the browse rows in data are kept.
            searchData.clear();
            searchFlag=1;
            page=1;
            paging=true;
            new AudioTask().execute(url);
        }
        else{
            AlertDialogManager alert = new AlertDialogManager();
            // Blank or whitespace-only input only shows an alert.
            alert.showAlertDialog(mcontext, "Alert", "Enter some text to search...", false);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_search:
                PerformSearch();
                break;
            case R.id.home_btn:
                imm.hideSoftInputFromWindow(Auto_textview.getWindowToken(), 0);
                // In search mode Home clears both lists and the search box and reloads the first
                // browse page; otherwise it closes the screen.
                if (searchFlag == 1) {
                    searchFlag = 0;
                    page = 1;
                    paging=true;
                    keyword="";
                    searchData.clear();
                    data.clear();
                    Auto_textview.setText("");
                    url=initial_url;
                    new AudioTask().execute(url);
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back matches the Home button: it first leaves search mode, and only a press outside
        // search mode closes the activity.
        if(searchFlag==1){
            searchFlag=0;
            page=1;
            paging=true;
            keyword="";
            searchData.clear();
            data.clear();
            Auto_textview.setText("");
            url=initial_url;
            new AudioTask().execute(url);
        }
        else {
            super.onBackPressed();
        }
    }


    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    //Async Task to load the audio list
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private class AudioTask extends AsyncTask<String, Void, JSONObject> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // Modal loader while a page loads; loading keeps the scroll listener from starting
            // another request.
            dialog = ProgressDialog.show(mcontext, "Please wait", "Loading...");
            loading = true;
        }

        @Override
        protected JSONObject doInBackground(String... url) {
            JSONParser jParser = new JSONParser(mcontext);
            // Only the first URL argument is fetched.
            JSONObject json = jParser.getJSONFromUrl(url[0]);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // Cleared before parsing so an empty or failed response does not block later scroll
            // loads.
            loading = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            });

            if (json != null) {
                try {
                    // Expected shape: result.status as the string "true" and result.data as an
                    // array of objects with id, name and image.
                    json = json.getJSONObject("result");
                    String status = json.getString("status");
                    if (status.equals("true")) {
                        JSONArray jArray = json.getJSONArray("data");
                        for (int i = 0; i < jArray.length(); i++) {
                            HashMap<String, String> fillData = new HashMap<String, String>();
                            JSONObject oneObject = jArray.getJSONObject(i);
                            fillData.put("id", oneObject.getString("id"));
                            fillData.put("name", oneObject.getString("name"));
                            fillData.put("image", oneObject.getString("image"));

                            // Rows go to the list for the current mode.
                            if (searchFlag == 1) {
                                searchData.add(fillData);
                            } else {
                                data.add(fillData);
                            }
                        }
                        // The first page binds a new adapter over the active list; later browse
                        // pages only notify the existing adapter, while later search pages rebind.
                        if (page == 1) {
                            adapter = new AudioCategory_Adpater(mcontext, searchFlag == 1 ? searchData : data);
                            Audio_list.setAdapter(adapter);
                        } else {
                            if (searchFlag == 1) {
                                adapter = new AudioCategory_Adpater(mcontext,
                                        searchData);
                                Audio_list.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        // Advanced only on success, so the next scroll asks for the following
                        // page.
                        page++;
                    } else {
                        // Any other status ends paging; a first search page with no results shows
                        // an empty grid.
                        paging=false;
                        if (searchFlag == 1 && page == 1) {
                            searchData.clear();
                            adapter = new AudioCategory_Adpater(mcontext,
                                    searchData);
                            Audio_list.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed JSON also ends paging, so scrolling stops asking again.
                    paging=false;
                    Toast.makeText(mcontext, "Network Problem...", Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null response leaves paging on, so the next scroll to the end asks for the
                // same page again.
                Toast.makeText(mcontext, "Network Problem...",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Async Task to load the auto-complete names
    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    private class AutoTextTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected void onPreExecute() {}
        @Override
        protected JSONObject doInBackground(String... url) {
            JSONParser jParser = new JSONParser(mcontext);
            // Reads the Autotext_url field, the same value onCreate passes to execute.
            JSONObject json = jParser.getJSONFromUrl(Autotext_url);
            return json;
        }
        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            if (json != null) {
                try {

                    // Expected shape: result as an array of objects with a name; parse errors are
                    // ignored and item keeps its previous value.
                    JSONArray jArray = json.getJSONArray("result");
                    item = new String[jArray.length()];
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject oneObject = jArray.getJSONObject(i);
                        item[i]=oneObject.getString("name");
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
