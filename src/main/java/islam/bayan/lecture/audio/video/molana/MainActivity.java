/*
 * Runs the home screen of a lecture app: buttons open the audio, video, favourites, downloads and
 * search screens, and the rate and share icons use links kept in the Admob_ids preferences.
 * MainTask fetches a JSON config in the background. Its reply fills the string fields that drive
 * an in-app popup (text and image, or a WebView), and it saves ad ids and links to preferences
 * before adding a banner. onBackPressed reads the same fields to hold or dismiss the popup, to
 * show a closing popup once, or to open the exit dialog. The popup fields stay null until a reply
 * has been parsed.
 */
package islam.bayan.lecture.audio.video.molana;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.loopj.android.image.SmartImageView;

import islam.naats.audiocategory.AudioCategory;
import islam.naats.downloads.Downloads;
import islam.naats.favourites.Favourites;
import islam.naats.helper_s3.JsonClass;
import islam.naats.search.Search;
import islam.naats.videocategory.VideoCategory;

import java.io.File;

import org.json.JSONObject;

public class MainActivity extends Activity implements OnClickListener {
	Button Audio_btn,Video_btn,Favourites_btn,Download_btn,Search_btn;
	ImageView Share_img,Rateus_img;
	PopupWindow popup;
	TextView Headlines_txt,Detail_txt;
	/**
	 * Popup content filled from the server reply in MainTask.onPostExecute; showPopup reads them,
	 * so it must not run before a reply is parsed.
	 */
	String header,body_text,image_url,target_url,btn_text;
	Button close_btn,browse_btn;
	SmartImageView image;
	WebView popup_web;
	Context mcontext;
	Toast toast;
	AdView adView;
	SharedPreferences pref;
	public static final String PREF_NAME="Admob_ids";
	public static final String KEY_BANNER_ID="Banner_id";
	public static final String KEY_INTERSTITIAL_ID="Interstitial_id";
	public static final String KEY_FB_URL="Facebook_url";
	public static final String KEY_PRODUCT_URL="Product_url";
	public static final String KEY_RATE_URL="Rate_url";
	public static final String KEY_SHARE_URL="Share_url";
	public static final String KEY_TWITTER_URL="Twitter_url";
	public static final String KEY_EMAIL_ID="Email_id";
	/**
	 * Raw string values from the reply; flags such as status_start, status_end, close_button and
	 * is_web are compared against the text "true" or "false", not parsed as booleans.
	 */
	String status_start,status_end,Admob_banner,Admob_interstitial,close_button,fb_url,tweet_url,otherapps_url,Rate_url,Share_url,Email_id,is_web,web_url;
	SharedPreferences.Editor editor;
	public static int PRIVATE_MODE = Context.MODE_PRIVATE;
	/**
	 * Static, so a failed fetch leaves it false for the whole process, and every later onResume
	 * then retries MainTask.
	 */
	public static boolean is_net = true;
	String not_installed_packs,packagename,url;
	/**
	 * 1 while the popup is showing; onBackPressed uses it to decide whether Back acts on the popup
	 * or on the activity.
	 */
	int popupFlag=0;
	
	RelativeLayout Banner_Adview;
	
	boolean check_Xmemory;
	ProgressBar bar;
	private int versionCode = 0; 
	/**
	 * True once the closing popup has been shown on Back; the Facebooklike, Twitterfollow,
	 * Feedback and OtherApps handlers reset it so the closing popup can appear again.
	 */
	private Boolean status = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		mcontext = this;
		
		TextView tv=findViewById(R.id.tv_bayanat);
		// title text with custom font
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/title.otf");
        tv.setText("BAYANAT");
        tv.setTypeface(typeface);
        
		pref = mcontext.getSharedPreferences(PREF_NAME,PRIVATE_MODE);
		
		packagename = getApplication().getPackageName();
		// Must run before the request URL is built, since it stores the installed version into
		// versionCode; the URL carries 0 if the package lookup fails.
		getVersionCode();
		url = "https://apps.popup-host.example/naats/naats_popup_and.php?p="+packagename+"&v="+versionCode;
		
		Banner_Adview=findViewById(R.id.Banner_Ad);
		
		// Only the mounted state is checked; if it is not mounted, the AudioNaats folder is not
		// created and the user is just told by toast.
		check_Xmemory = isExternalStorageWritable();
		if(check_Xmemory ){
			createMainDirectory();
			
		}else{
			Toast.makeText(mcontext, "No External Storage Memory Available", Toast.LENGTH_LONG).show();
		} 
		
		Audio_btn=findViewById(R.id.btnAudio);
		Video_btn = findViewById(R.id.btnVideo);
		Favourites_btn = findViewById(R.id.btnFavourites);
		Download_btn = findViewById(R.id.btnDownloads);
		Search_btn = findViewById(R.id.btnSearch);
		Rateus_img = findViewById(R.id.btn_back);
		Share_img = findViewById(R.id.btn_list);
		
		
		Audio_btn.setOnClickListener(this);
		Video_btn.setOnClickListener(this);
		Favourites_btn.setOnClickListener(this);
		Download_btn.setOnClickListener(this);
		Search_btn.setOnClickListener(this);
		Share_img.setOnClickListener(this);
		Rateus_img.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.btnAudio:
			startActivity(new Intent(mcontext , AudioCategory.class));
			break;
		case R.id.btnVideo:
			startActivity(new Intent(mcontext , VideoCategory.class));
			break;
		case R.id.btnFavourites:
			startActivity(new Intent(mcontext , Favourites.class));
			break;
		case R.id.btnDownloads:
			startActivity(new Intent(mcontext , Downloads.class));
			break;
		case R.id.btnSearch:
			startActivity(new Intent(mcontext , Search.class));
			break;
		case R.id.btn_back:
			try{
		    	 // Uses the rate link saved by the last successful MainTask reply; any failure,
		    	 // including a link that was never saved, ends in the browser toast.
		    	 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pref.getString(KEY_RATE_URL, null))));
		    	}
		    	catch(Exception anfe) {
		    		Toast.makeText(MainActivity.this, "No application can handle this request."
		    				+ " Please install a webbrowser", Toast.LENGTH_LONG).show();
		    	}
			break;
		case R.id.btn_list:			
		    	Intent i6 = new Intent(Intent.ACTION_SEND); 
				i6.setType("text/plain");
				// The share text appends the saved share link from preferences, so its content
				// depends on a reply having been stored earlier.
				i6.putExtra(Intent.EXTRA_TEXT, "Listen Audio and Video Bayanats of famous Qari of pakistan from this App Please visit: "+pref.getString(KEY_SHARE_URL, null)); 
				try { 
		      		startActivity(Intent.createChooser(i6, "Share Bayants App with friends"));
				} catch (ActivityNotFoundException ex) { 
		      		Toast.makeText(MainActivity.this,  "There are no clients installed.", Toast.LENGTH_SHORT).show(); 
		      	}
			break;
		default:
			break;
		}
	}
	@Override
	public void onBackPressed() {
		// While the popup is up, a close_button value of "false" keeps it open and points the user
		// to the popup's action button instead.
		if(popupFlag==1){
			if(close_button.equals("false")){
					Toast.makeText(this, "Please click on "+"\""+btn_text+"\""+" Button", Toast.LENGTH_LONG).show();
				}
				else{
					popupFlag=0;
					popup.dismiss();
				}

		}
		else {
			try {
				// If no reply has been parsed, status_end is null, the call throws, and the catch
				// below simply finishes the activity. When status_end is "true", the first Back
				// shows the popup and later presses fall through to the exit dialog.
				if(status_end.equals("true")&&(status == false)){
					showPopup();
						status=true;
					}
					else{
						popupFlag=0;
						
						try{
							// popup is null if showPopup never ran; the catch keeps that case from
							// stopping the exit dialog.
							popup.dismiss();
						}
						catch(NullPointerException e){
							e.printStackTrace();
						}
					
						showExitDialog();
					}
			} catch (Exception e) {
				finish();
			}
		
		}
	}

	private void showExitDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dialoug);
		
		Button yes = dialog.findViewById(R.id.Yes);
		Button no = dialog.findViewById(R.id.No);
		Button rate = dialog.findViewById(R.id.Rate);
		
		yes.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.exit(0);
			    finish();	
			}
		});
		
		no.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});

		rate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				try{
	    	    	 // Same rate link and fallback toast as the rate icon on the main screen.
	    	    	 startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pref.getString(KEY_RATE_URL, null))));
	    	    	}
	    	    	catch(Exception anfe) {
	    	    		Toast.makeText(MainActivity.this, "No application can handle this request."
	    	    				+ " Please install a webbrowser", Toast.LENGTH_LONG).show();
	    	    	}
				
			}
		});
		
		dialog.show();
	}
	@SuppressLint("SetJavaScriptEnabled")
	public void showPopup() {
			// Set first so that Back presses during the popup are routed to the popup branch of
			// onBackPressed.
			popupFlag=1;
		    LayoutInflater inflater = (LayoutInflater)
		            getSystemService(LAYOUT_INFLATER_SERVICE);
		    View layout = inflater.inflate(R.layout.popup_news,null);
		    
		    popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		    
		    Headlines_txt=layout.findViewById(R.id.headlines_popup);
		    Detail_txt=layout.findViewById(R.id.details_popup);
		    close_btn=layout.findViewById(R.id.close_popup);
		    browse_btn=layout.findViewById(R.id.browse_btn);
		    browse_btn.setText(btn_text);
		    image=layout.findViewById(R.id.image);
		    popup_web = layout.findViewById(R.id.popup_web);
		    
		 // is_web "true" swaps the text, image and action button for a WebView that loads web_url;
		 // any other value shows header, body, image and the action button.
		 if(is_web.equals("true")){
		    	
		    	if(close_button.equals("false")){
		    	close_btn.setVisibility(View.GONE);
		    	}
		    	Headlines_txt.setVisibility(View.GONE);
			    Detail_txt.setVisibility(View.GONE);
			    browse_btn.setVisibility(View.GONE);
			    popup_web.setVisibility(View.VISIBLE);
			    popup_web.getSettings().setJavaScriptEnabled(true);
			    popup_web.getSettings().setAppCacheEnabled(true);
			    popup_web.getSettings().setPluginState(WebSettings.PluginState.ON);
			    popup_web.getSettings().setSaveFormData(true);
			    popup_web.setWebViewClient(new WebViewClient());
			    popup_web.setWebChromeClient(new WebChromeClient());
			    popup_web.loadUrl(web_url );
			    
			   // load the popup page itself here, open any other link externally
			    popup_web.setWebViewClient(new WebViewClient()
			    {
			    public boolean shouldOverrideUrlLoading(WebView view, String url) {
			      if (url != null && url.equals(web_url)) {
			        view.loadUrl(url);
			      } else {
			        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))); 
			      }
			      return true;
			    }
			    });
		    }
		    else{
		    	if(close_button.equals("false")){
			    	close_btn.setVisibility(View.GONE);
			    	}  	
		    	Headlines_txt.setVisibility(View.VISIBLE);
			    Detail_txt.setVisibility(View.VISIBLE);
			    browse_btn.setVisibility(View.VISIBLE);
			    popup_web.setVisibility(View.GONE);
			    
			    browse_btn.setText(btn_text);
			   
			    // An empty img_url falls back to the launcher icon; otherwise SmartImageView loads
			    // the image from the URL.
			    if(image_url.equals("")){
				    image.setVisibility(View.VISIBLE);
				    image.setImageResource(R.drawable.ic_launcher);
			    }else{
			    image.setVisibility(View.VISIBLE);
			    image.setImageUrl(image_url);}
			    
			    browse_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try{
					// target_url comes from the reply's btn_url; if no app can open it, a toast is
					// shown.
					Intent browse_intent = new Intent(Intent.ACTION_VIEW , Uri.parse(target_url));
					startActivity(browse_intent);
						}
						catch (ActivityNotFoundException e){
							Toast.makeText(MainActivity.this, "No application can handle this request."
									+ " Please install a webbrowser",  Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				});
			    
			    Headlines_txt.setText(header);
			    Detail_txt.setText(body_text);

		   }
		    
		
		    // Applies to both popup styles; resetting popupFlag lets the next Back reach the
		    // activity branch again.
		    close_btn.setOnClickListener(new OnClickListener() {
		        public void onClick(View v) {	
		            popupFlag=0;
		        	popup.dismiss();
		            }
		    });
		   
		            
		    popup.showAtLocation(layout, Gravity.CENTER, 0, 0);

	}
	
	
	/**
	 * Returns and also stores the version code in the field, which keeps 0 if the package is not
	 * found.
	 */
	public int getVersionCode() {
        try {
            versionCode = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
	
	private void createMainDirectory(){
		// Creates the AudioNaats folder at the external storage root; any failure is only printed.
		File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/AudioNaats/");
		try{
			if(!f.exists()){
				f.mkdirs();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isExternalStorageWritable() { 
	    String state = Environment.getExternalStorageState();
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Reports whether a package name is installed: a NameNotFoundException from the lookup means
	 * not installed.
	 */
	private boolean appInstalledOrNot(String uri) {
	    PackageManager pm = getPackageManager();
	    boolean app_installed = false;
	    try {
	           pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
	           app_installed = true;
	    }
	    catch (PackageManager.NameNotFoundException e) {
	           app_installed = false;
	    }
	    return app_installed ;
	}
	
	public void Facebooklike(View v){
		// Clearing status lets the next Back press show the closing popup again when status_end is
		// "true".
		status = false ;
		startActivity(new Intent(mcontext , FacebookLike.class));
	}
	
	public void Twitterfollow(View v){
		status = false ;
		startActivity(new Intent(mcontext , TwitterFollow.class));
	}
	
	public void Feedback(View v){
		status = false ;
		startActivity(new Intent(mcontext , Feedback.class));
	}
	
	public void OtherApps(View v){
		status = false ;
		startActivity(new Intent(mcontext , Products.class));
	}
	public void Exit(View v){
		System.exit(0);
		finish();
	}
	
	
	private void ShowAdmobBanner(){
		adView = new AdView(mcontext);
		adView.setAdSize(AdSize.SMART_BANNER);
		// The unit id comes from preferences, so it is whatever the last stored reply supplied.
		adView.setAdUnitId(pref.getString(KEY_BANNER_ID, null));
		AdRequest adRequest = new AdRequest.Builder()
							.build();

		AdListener listener=new AdListener(){
			
			@Override
			public void onAdLoaded() {
				// The banner container is made visible only once an ad has actually loaded.
				Banner_Adview.setVisibility(View.VISIBLE);
				Banner_Adview.setGravity(Gravity.CENTER_HORIZONTAL);
				super.onAdLoaded();
			}
		};
		
		adView.setAdListener(listener);
		adView.loadAd(adRequest);
		Banner_Adview.addView(adView);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A MainTask is started on resume only after an earlier fetch failed and set is_net to
		// false.
		if(!is_net){
			new MainTask().execute();
		}
	}
	
	public class MainTask extends AsyncTask<String, Void, JSONObject>{
		
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(MainActivity.this, "Please wait", "Loading...");
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Runs off the UI thread; a null result means the server could not be reached and is
			// handled in onPostExecute.
			JSONObject jsonn = new JsonClass().Getresponse(url);
			return jsonn;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			super.onPostExecute(json);
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					dialog.dismiss();
				}
			});
			
			if(json!=null){
		
				try{
				is_net = true;
				JSONObject responseall = json.getJSONObject("result");

				status_start = responseall.getString("status_start");
				status_end = responseall.getString("status_end");
							
				Admob_banner = responseall.getString("admob_banner");
				Admob_interstitial = responseall.getString("admob_intesterial");
				
				close_button = responseall.getString("close_btn");
				
				fb_url = responseall.getString("facbook");
				tweet_url = responseall.getString("twitter");
				otherapps_url = responseall.getString("products");				
				Rate_url = responseall.getString("rate_url");
				Share_url = responseall.getString("share_url");
				Email_id = responseall.getString("email");
				header = responseall.getString("header");
				is_web  = responseall.getString("is_web");
				web_url = responseall.getString("web_url");
				body_text = responseall.getString("body");
				target_url = responseall.getString("btn_url");
				btn_text = responseall.getString("btn_text");
				image_url = responseall.getString("img_url");
				String packages = responseall.getString("packages");

			// A non-empty packages list makes the client report which listed packages are missing
			// and ask again before any popup is shown. For packages "a,b" with only a installed,
			// not_installed_packs becomes ",b", so the next URL ends in "&n=,b". Each such reply
			// returns early, so it neither saves preferences nor shows a banner.
			if(status_start.equals("true")||status_end.equals("true")){
				if (!packages.equals("")) {
					not_installed_packs = "";

					String[] Uris = packages.split(",");
					for (int i = 0; i<Uris.length; i++){
						if(!appInstalledOrNot(Uris[i])){
						not_installed_packs = not_installed_packs+","+Uris[i]; 
					  }
					}
					
					url =  "https://apps.popup-host.example/naats/naats_popup_and.php?p="+packagename+"&v="+versionCode+"&n="+not_installed_packs;				
					new MainTask().execute();
					return;
				}
				else
				{
				// A popup is shown only from a reply with an empty packages list and status_start
				// "true"; status_end "true" alone just leaves the popup for Back.
				if(status_start.equals("true")){
					showPopup();
				}
					// close_btn is null if showPopup has never run, so the button is hidden only
					// when a popup view exists.
					if(close_btn != null && close_button.equals("false")){
					close_btn.setVisibility(View.GONE);
					}
			}
			}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		else{
			// Marks the fetch as failed so the next onResume retries it.
			is_net = false;
			toast= Toast.makeText(mcontext, "Couldn't connect to server...", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL, 0, 0);
			toast.show();
			}

		// only a reply whose stored fields were all read replaces the stored ones
		if(Email_id != null){
		editor = pref.edit();
		
		editor.putString(KEY_BANNER_ID, Admob_banner);
		editor.putString(KEY_INTERSTITIAL_ID, Admob_interstitial);
		editor.putString(KEY_FB_URL, fb_url);
		editor.putString(KEY_TWITTER_URL, tweet_url);
		editor.putString(KEY_PRODUCT_URL, otherapps_url);
		editor.putString(KEY_RATE_URL, Rate_url);
		editor.putString(KEY_SHARE_URL, Share_url);
		editor.putString(KEY_EMAIL_ID, Email_id);
		editor.commit();
		}

		try{
		// The banner is added after preferences are written, so it picks up a banner id just saved
		// from this reply.
		ShowAdmobBanner();
		} 
		
	catch(IllegalStateException e) {
	
	toast.setGravity(Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL, 0, 0);
	toast.show();
	}
	}
		

	}



}
