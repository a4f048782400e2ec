/*
 * Plays one video full-screen, taking its URL, source type, title and image from the launching
 * intent's extras. The source type decides how a playable stream URL is found. A YouTube id goes
 * through the extractor. Some hosts go through a remote rule list handled in a background task.
 * Local and direct files play as they are, and anything else opens in WebViewActivity. Once a URL
 * is known, initView binds views and listeners and hands the URL to the VideoView; the prepared
 * callback then starts playback, seeks to the saved position and starts a repeating seek-bar
 * refresh. Shared fields such as flag, isPrepared, current_duration, visible, list and the static
 * url coordinate callbacks, the quality spinner and lifecycle events, and most resolution failures
 * finish this activity and open the original URL in WebViewActivity.
 */
package islam.bayan.lecture.audio.video.molana;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import at.huber.youtubeExtractor.VideoMeta;
import at.huber.youtubeExtractor.YouTubeExtractor;
import at.huber.youtubeExtractor.YtFile;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ayz4sci.androidfactory.DownloadProgressView;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.wang.avi.AVLoadingIndicatorView;

import islam.naats.helper_s3.AdmobAds;
import islam.naats.helper_s3.DatabaseHandler;
import islam.naats.helper_s3.Helping2;
import islam.naats.helper_s3.JsonClass;
import islam.naats.helper_s3.ServiceData;
import islam.naats.helper_s3.SharedPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

/**
 * Implements ServiceData so OnComplete can be called back, and acts as the MediaPlayer's info and
 * buffering listener once a stream is prepared.
 */
public class S3VideoPlayer extends Activity implements ServiceData, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener {
	protected RelativeLayout s3PlayerVideoLayout, s3PlayerDownloadingDialog, s3PlayerOptionsContainer,s3PlayerVideoTitleLayout;
	protected VideoView s3PlayerVideoView;
	protected AVLoadingIndicatorView s3PlayerLoadingView;
	protected TextView s3PlayerCurrentTime, s3PlayerTotalTime, s3PlayerVideoTitle;
	protected DiscreteSeekBar s3PlayerSeekbar;
	protected ImageView s3PlayerPlayPause, s3PlayerReplayVideo, s3PlayerShareVideo, s3PlayerDownloader, s3PlayerFavorite;
	protected DonutProgress s3PlayerProgressView;
	protected DownloadProgressView s3PlayerDownloadProgressView;
	protected ImageView s3PlayerLogo;
	protected LinearLayout s3PlayerControllers;
	protected RelativeLayout s3PlayerBannerAd;
	protected Spinner s3PlayerQualities;
	/**
	 * Set in onPrepared and cleared in onPause; onResume restarts playback only while it is set.
	 */
	private boolean isPrepared;
	/**
	 * temp holds the last position sampled by onEverySecond, and current_duration the position in
	 * milliseconds saved by pause or onPause, which onPrepared uses as the seek target.
	 */
	private int temp,position,current_duration;
	private MediaPlayer s3MediaPlayer;
	private static int appIcon;
	private Animation viewSlideDown, viewSlideUp;
	/**
	 * youtube_id keeps the id that getVideoId pulled from the intent URL.
	 */
	private String all_links, tag, youtube_id;
	/**
	 * getYoutubeLink appends to this list and to quality_list in the same step, so index i of each
	 * describes the same stream; Extract_Utube appends only to this list.
	 */
	List<String> urls_list_link = new ArrayList<>();
	List<String> quality_list = new ArrayList<>();
	/**
	 * Candidate stream URLs, set by playYouTubeVideo or by the rule task; spinner positions index
	 * into it, and it stays null for local and direct sources.
	 */
	public List<String> list;
	private String total_duration;
	/**
	 * flag is true once playback has started and gates seek-bar seeking; visible tracks whether
	 * the controls overlay is shown and starts true so the first onPrepared hides it.
	 */
	private boolean flag,visible = true;
	/**
	 * Set when a download is enqueued and cleared only on failure or cancel, so after a success,
	 * taps on the download button show the dialog instead of starting again.
	 */
	public boolean downloading = false;
	private boolean ad_visible = true;
	private ArrayAdapter<String> spinnerAdapter;
	ArrayList<HashMap<String,String>> mData = new ArrayList<>();
	private Cursor cursor;
	private DatabaseHandler db;
	private SharedPreference share;
	private boolean  added = true;
	private AdmobAds ad;
	/**
	 * pos records the spinner index last chosen.
	 */
	private int pos = 0,n=0;
	public ProgressDialog progressDialog;
	String video_id,video_url,video_source,video_image,date;
	/**
	 * Static, so the chosen stream URL is shared by every instance of this activity.
	 */
	private static String url;
	/**
	 * The URL that downloadVideo hands to DownloadManager; set by initView and replaced when
	 * another quality is picked.
	 */
	public String downloadurl = "";
	private static String video_title;
	/**
	 * Swallows any throwable passed to it.
	 */
	private Action1<Throwable> errorAction = new Action1<Throwable>() {
		@Override
		public void call(Throwable throwable) {
		}
	};
	/**
	 * Needs video_title already read from the extras, so onCreate calls it only after reading
	 * them.
	 */
	private void init() {
		this.s3PlayerVideoTitle = findViewById(R.id.s3Player_videoTitle);
		this.s3PlayerBannerAd = findViewById(R.id.s3Player_bannerAd);

		// Html.fromHtml lets HTML entities and tags in the title render as text.
		s3PlayerVideoTitle.setText(Html.fromHtml(video_title));

		// Any exception from clearing the banner container is ignored.
		try {
			s3PlayerBannerAd.removeAllViews();
			} catch (Exception e) {

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this
				.getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s3video_player);

		s3PlayerDownloader = findViewById(R.id.s3Player_downloader);
		// Kept unclickable until play() enables it, so no download can start before playback
		// begins.
		s3PlayerDownloader.setClickable(false);
		getWindow()
				.setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

		db = new DatabaseHandler(this);
		share = new SharedPreference();


		// Assumes the intent carries extras; each missing key falls back to a single space.
		video_url =  getIntent().getExtras().getString("VideoURL", " ");
		video_id = getIntent().getExtras().getString("id", " ");
		video_image =  getIntent().getExtras().getString("image", " ");
		video_source =  getIntent().getExtras().getString("VideoSource", " ");
		video_title =  getIntent().getExtras().getString("VideoTitle", " ");
		date =  getIntent().getExtras().getString("date", " ");

		init();

		createDirectory();
		// The URL may resolve asynchronously, so views and listeners can be bound well after
		// onCreate returns.
		try {
			setDataSource(video_url , video_source);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Saves the position for the next prepare and clears flag so seek-bar drags are
			// ignored; the catch also covers a pause before initView has bound the VideoView.
			current_duration = s3PlayerVideoView.getCurrentPosition();
			flag = false;
			isPrepared = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		 super.onResume();
		// Restarts playback only while isPrepared is set.
		if (isPrepared){
			play();
			flag = true;
		}
	}

	/**
	 * Binds every view the playback methods use, so it must run before play, pause or the touch
	 * handlers.
	 */
	private void initView(String downloadurl) {
		s3PlayerVideoView = findViewById(R.id.s3Player_videoView);
		s3PlayerLoadingView = findViewById(R.id.s3Player_loadingView);
		s3PlayerReplayVideo = findViewById(R.id.s3Player_replayVideo);
		s3PlayerLogo = findViewById(R.id.s3Player_logo);
		s3PlayerVideoLayout = findViewById(R.id.s3Player_videoLayout);
		s3PlayerPlayPause = findViewById(R.id.s3Player_PlayPause);
		s3PlayerSeekbar = findViewById(R.id.s3Player_seekbar);
		s3PlayerCurrentTime = findViewById(R.id.s3Player_currentTime);
		s3PlayerTotalTime = findViewById(R.id.s3Player_totalTime);
		s3PlayerQualities = findViewById(R.id.s3Player_qualities);
		s3PlayerOptionsContainer = findViewById(R.id.s3Player_optionsContainer);
		s3PlayerShareVideo = findViewById(R.id.s3Player_shareVideo);
		s3PlayerControllers = findViewById(R.id.s3Player_controllers);
		s3PlayerVideoTitleLayout = findViewById(R.id.s3Player_videoTitleLayout);
		s3PlayerDownloadProgressView = findViewById(R.id.s3Player_downloadProgressView);
		s3PlayerDownloadingDialog = findViewById(R.id.s3Player_downloadingDialog);

		initListeners(downloadurl);

        this.downloadurl = downloadurl;
	}

	@SuppressWarnings("deprecation")
	private void initListeners(String downloadurl) {
		videoTitleSetting();
		visibleLoadingView();
		initAnimation();
		// Only sources that produced a list of candidate URLs get the quality spinner.
		if (list != null){
			populateSpinner();
		}

		s3PlayerVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				s3PlayerVideoView.suspend();
			}
		});
		s3PlayerSeekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar,
										  int value,
										  boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
				// Seeks only after playback has started and a MediaPlayer has been captured in
				// onPrepared.
				if (!flag) {
					return;
				} else if (s3MediaPlayer == null) {
					return;
				}
				// The loader stays visible until onSeekComplete hides it and resumes playback;
				// progress is in milliseconds, because onPrepared sets the bar's maximum to the
				// duration.
				s3PlayerLoadingView.setVisibility(View.VISIBLE);
				int current = seekBar.getProgress();
				s3MediaPlayer.seekTo(current);
				s3PlayerSeekbar.setProgress(current);
			}
		});
		s3PlayerVideoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch while the controls are hidden shows them and starts the ten-second
				// auto-hide; a touch while they are shown toggles play and pause. Returning false
				// leaves the event unconsumed.
				if (!visible) {
					s3PlayerBannerAd.setVisibility(View.INVISIBLE);
					s3PlayerControllers.setVisibility(View.VISIBLE);
					s3PlayerVideoTitleLayout.setVisibility(View.VISIBLE);
					s3PlayerControllers.startAnimation(viewSlideUp);
					visible = true;
					startThread();
				} else {
					if (s3PlayerVideoView.isPlaying()) {
						pause();
					} else {
						play();
					}
				}
				System.out.println("x" + event.getX() + "  Y" + event.getY());
				return false;
			}
		});
		s3PlayerShareVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A local file is shared as a content URI from FileProvider under the given
				// authority; any other source is shared as its original URL in plain text.
				if (video_source.equals("local")){
					File file = new File(video_url);
					Uri contentUri = FileProvider.getUriForFile(S3VideoPlayer.this, "naat.sharif.rasool.audio.video.hamd.provider", file);

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Intent.EXTRA_STREAM, contentUri);
					intent.setType("video/*");
					startActivity(Intent.createChooser(intent, "Share with"));
				} else {
					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, video_title);
					sendIntent.putExtra(Intent.EXTRA_TEXT, video_url);
					startActivity(Intent.createChooser(sendIntent, "Share link!"));
				}

			}
		});
		s3PlayerPlayPause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (s3PlayerVideoView.isPlaying()) {
					pause();
				} else {
					play();
				}
			}
		});
		s3PlayerReplayVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play();
				s3PlayerReplayVideo.setVisibility(View.GONE);
			}
		});

		s3PlayerDownloader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap goes through the permission check; while a download is running,
				// taps just reopen the progress dialog.
				if (!downloading) {
					permissionsFunction();
				} else {
					s3PlayerDownloadingDialog.setVisibility(View.VISIBLE);
				}
			}
		});

		s3PlayerSeekbar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		// Both handlers are static, so onDestroy clears them to drop references to this activity's
		// views.
		PlayerConstants.DOWNLOAD_COMPLETE_HANDLER = new Handler(
				new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						return false;
					}
				});
		PlayerConstants.DOWNLOAD_HANDLER = new Handler(

				new Handler.Callback() {
					@Override
					public boolean handleMessage(Message msg) {
						// Expects msg.obj to be a String holding an integer percentage; anything
						// else makes parseInt throw.
						String perc = (String)msg.obj;
						s3PlayerProgressView.setProgress(Integer.parseInt(perc));
						return false;
					}
				});
		// A local source is a file path and other sources are URIs; both then get the same
		// prepare, error and info listeners.
		if (video_source.equals("local")){
			s3PlayerDownloader.setVisibility(View.GONE);
			s3PlayerVideoView.setVideoPath(downloadurl);
            videoViewPreparingListners();
		} else {
            s3PlayerVideoView.setVideoURI(Uri.parse(downloadurl));
            videoViewPreparingListners();
		}

	}
	private void shareApp() {
		// Builds the share text around this app's own package name.
		String shareBody = "I want to share this awesome app Naats(Audio & Videio) with you. \nPlease visit to Install this app:\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");	
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Naats(Audio & Videio) (Open it in Google Play Store to Download the Application)");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	private void videoTitleSetting() {
		// A TextView only runs a marquee while selected, so this lets a long title scroll.
		s3PlayerVideoTitle.setSelected(true);
	}
	private void visibleLoadingView() {
		s3PlayerLoadingView.setVisibility(View.VISIBLE);  
	}
	private void initAnimation() {
		viewSlideDown = AnimationUtils
				.loadAnimation(getApplicationContext(),R.anim.slide_down);
		viewSlideUp = AnimationUtils
				.loadAnimation(getApplicationContext(),R.anim.slide_up);
	}
	private void populateSpinner() {
		// Labels come from videosQualities, based on how many URLs the list holds.
		videosQualities(list.size());
		spinnerAdapter.setDropDownViewResource(R.layout.spinner_item);
		s3PlayerQualities.setAdapter(spinnerAdapter);
		s3PlayerQualities.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// If nothing was saved by pause, the last position sampled by onEverySecond
				// becomes the resume point.
				if (current_duration == 0){
					current_duration = temp;
				}
				pause();
				pos =  i;
				n = 0;
				downloadurl = list.get(i);
				s3PlayerLoadingView.setVisibility(View.VISIBLE);
				url = list.get(i);

				// Switching the URI triggers a new prepare, whose callback seeks back to
				// current_duration.
				s3PlayerVideoView.setVideoURI(Uri.parse(list.get(i)));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// Spinner selection also fires onItemSelected, so this picks the starting stream. More
		// than 5 entries selects index 4; 3 to 5 entries select size minus 2 (4 entries gives
		// index 2); 1 or 2 entries select the last one.
		if (list.size() > 5){
			s3PlayerQualities.setSelection(4);
		} else if (list.size() > 2){
			s3PlayerQualities.setSelection(list.size() - 2);
		} else {
			s3PlayerQualities.setSelection(list.size() - 1);
		}
	}
	private void pause() {
		// The position is stored before pausing, so a later prepare can resume from it.
		current_duration = s3PlayerVideoView.getCurrentPosition();
		s3PlayerVideoView.pause();
		s3PlayerPlayPause.setImageResource(R.drawable.ic_play);
	}
	/**
	 * Hides the replay button, re-enables seeking, starts the seek-bar refresh after one second
	 * and enables the download button.
	 */
	private void play() {
		s3PlayerReplayVideo.setVisibility(View.INVISIBLE);
		s3PlayerSeekbar.setEnabled(true);
		s3PlayerVideoView.start();
		s3PlayerSeekbar.postDelayed(onEverySecond, 1000); // every 1 sec we will call onEverySecond
		s3PlayerPlayPause.setImageResource(R.drawable.ic_pause);
		flag = true;
		s3PlayerDownloader.setClickable(true);
	}

	/**
	 * Refreshes the time label and seek bar, then posts itself again after 3 seconds only while
	 * the video is playing; play() starts the cycle again after a pause.
	 */
	private Runnable onEverySecond = new Runnable() {
		public void run() {
			if (s3PlayerSeekbar != null)
			{
				temp = s3PlayerVideoView.getCurrentPosition();
				s3PlayerCurrentTime.setText(Utilities.getDuration(s3PlayerVideoView.getCurrentPosition()) + " / ");
				s3PlayerSeekbar.setProgress(s3PlayerVideoView.getCurrentPosition());
			}

			if (s3PlayerVideoView.isPlaying())
			{
				s3PlayerSeekbar.postDelayed(onEverySecond, 3000); // runs again after 3 seconds
			}
		}
	};
	/**
	 * YouTube sources use the heights collected by getYoutubeLink. Other sources get fixed labels
	 * by list size: 3 entries give 240, 360 and 480. Any size outside 1 to 6 falls to the
	 * seven-label default, so the spinner shows at most seven choices.
	 */
	private void videosQualities(int size) {
		if (video_source.equals("youtube")){
			spinnerAdapter = new ArrayAdapter<>(this, R.layout.text1, quality_list);
		} else {
			String qualities[] = {"240"};
			String qualities1[] = {"240","360"};
			String qualities2[] = {"240","360", "480"};
			String qualities3[] = {"240","360", "480", "720"};
			String qualities4[] = {"240","360", "480", "720", "1080"};
			String qualities5[] = {"240","360", "480", "720", "1080", "1280"};
			String qualities6[] = {"240","360", "480", "720", "1080", "1280","1440"};
			switch (size) {
				case 1:
					spinnerAdapter = new ArrayAdapter<>(this, R.layout.text1, qualities);
					break;
				case 2:
					spinnerAdapter = new ArrayAdapter<>(this, R.layout.text1, qualities1);
					break;
				case 3:
					spinnerAdapter = new ArrayAdapter<>(this, R.layout.text1, qualities2);
					break;
				case 4:
					spinnerAdapter = new ArrayAdapter<>(this, R.layout.text1, qualities3);
					break;
				case 5:
					spinnerAdapter = new ArrayAdapter<>(this, R.layout.text1, qualities4);
					break;
				case 6:
					spinnerAdapter = new ArrayAdapter<>(this, R.layout.text1, qualities5);
					break;
				default:
					spinnerAdapter = new ArrayAdapter<>(this, R.layout.text1, qualities6);
					break;
			}
		}
	}
	private void startThread(){
		// Each call starts a new thread that waits 10 seconds and then hides the controls on the
		// UI thread.
		Thread t = new Thread() {
			public void run() {
				try {
					// wait(10000) must hold the monitor of the object it is called on, here the
					// thread itself.
					synchronized (this) {
						wait(10000);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								s3PlayerControllers.startAnimation(viewSlideDown);
								s3PlayerBannerAd.setVisibility(View.VISIBLE);
								s3PlayerControllers.setVisibility(View.GONE);
								s3PlayerVideoTitleLayout.setVisibility(View.GONE);
								s3PlayerDownloadingDialog.setVisibility(View.GONE);
								visible = false;
							}
						});
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		};
		t.start();
	}

	protected void setDataSource(String url, String source) {
		// Only the YouTube check ignores case. For example, "YouTube" reaches the extractor, but
		// "MP4" falls through to the web view.
		if(source.equalsIgnoreCase("youtube")) {
			youtube_id = getVideoId(url);
			getYoutubeLink(youtube_id);
		}else if (source.equals("dailymotion") || source.equals("vimeo") || source.equals("facebook")){
			playOtherVideos(url);
		} else if (source.equals("local")){
			s3PlayerDownloader.setVisibility(View.GONE);
			initView(url);
		} else if (source.equals("mp4") || source.equals("wmv") || source.equals("other")){
			initView(url);
		} else {
			Intent intent = new Intent (this, WebViewActivity.class);
			intent.putExtra("URL", url);
			startActivity(intent);
		}
	}

	/**
	 * Returns capture group 7 only when the input starts with http, matches the whole pattern and
	 * the group is exactly 11 characters long; otherwise it returns an empty string. For example,
	 * a youtu.be/ link followed by an 11-character id yields that id.
	 */
	public static String getYoutubeVideoId(String youTubeUrl) {
	    String pattern = "^.*((youtu.be"+ "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??0?=?([^#\\&\\?]*).*";
	    Pattern compiledPattern = Pattern.compile(pattern,Pattern.CASE_INSENSITIVE);
	    String videoId="";
	    if (youTubeUrl != null && youTubeUrl.trim().length() > 0 && youTubeUrl.startsWith("http")) {
	        Matcher matcher = compiledPattern.matcher(youTubeUrl);
	        if (matcher.matches()){
	            String groupIndex1 = matcher.group(7);
	            if(groupIndex1!=null && groupIndex1.length()==11)
	                videoId = groupIndex1;
	        }
	    }
	    return videoId;
	}
	/**
	 * A lookbehind finds the first text that follows one of the listed markers, up to a #, &, ? or
	 * newline. For example, "…/watch?v=abc123&t=5" gives "abc123", and an input with no marker
	 * gives an empty string.
	 */
	public static String getVideoId(String videoUrl) {
		String videoID = "";
		String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
		Pattern compiledPattern = Pattern.compile(pattern);
		Matcher matcher = compiledPattern.matcher(videoUrl);
		if(matcher.find()){
			videoID = matcher.group();
		}
		return  videoID ;
	}
	public void playYouTubeVideo(List<String> urls) {
		// With more than two URLs the second-to-last becomes the first stream, which matches the
		// spinner's default for 3 to 5 entries; with 4 URLs that is index 2.
		if (urls.size() > 0){
			list = urls;
			if (list.size() > 2){
				url = list.get(list.size() - 2);
			} else {
				url = list.get(list.size() - 1);
			}
			initView(url);
		} else {
			// With no URLs, the original link opens in the web view and this activity finishes.
			Intent intent = new Intent(S3VideoPlayer.this, WebViewActivity.class);
			intent.putExtra("URL",video_url);
			finish();
			startActivity(intent);
		}

    }
	public void playOtherVideos(final String video_url) {
		// Fetches the rule list for the video URL in the background and processes the rules in
		// array order, so a rule that fills Helping2.result must come before any rule that reads
		// it.
		class RulesTask extends AsyncTask<String, Void, List<String>> {
			public String title,id;
			String ruleUrl,header,post,start,end,load;
			Context mcontext = S3VideoPlayer.this;

			@Override
			protected void onPreExecute() {
				initProgressDialog();

			}

			@Override
			protected List<String> doInBackground(String... params) {
				JsonClass jsonParser = new JsonClass();
				Helping2 helping = new Helping2(S3VideoPlayer.this);
				List<String> extractedUrls = new ArrayList<>();
				// Objects.toString with a null default keeps jsonStr null when no response came
				// back, which sends control to the network-problem toast.
				String jsonStr = Objects.toString(jsonParser.Getresponse("http://service.example/news_alert/rules.php?id="+helping.encodeUrl(params[0]), true), null);

				if (jsonStr != null) {
					try{
						JSONObject ruleObject = new JSONObject(jsonStr);
						final JSONArray rules = ruleObject.getJSONArray("rule");

						for (int i = 0; i < rules.length(); i++) {
							JSONObject rule = rules.getJSONObject(i);
							header = rule.getString("header");
							post = rule.getString("post");
							start = rule.getString("start");
							end = rule.getString("end");
							ruleUrl = rule.getString("url");
							load = rule.getString("load");

							// the scraped values fill the {n} placeholders of the rule url
							if (load.equals("")){
								helping.getCurl2(ruleUrl, start, end, post, header);
							} else if (load.equals("player")){
								// In player mode, each {j} placeholder is replaced in turn by
								// result entry j.
								for (int j = 0; j < Helping2.result.size(); j++) {
									ruleUrl = ruleUrl.replace("{"+j+"}", Helping2.result.get(j)) ;
								}
								// Escaped "\/" sequences become "/", then the text is split on
								// commas with surrounding spaces; "a , b" gives two URLs, and the
								// first becomes the stream.
								ruleUrl = ruleUrl.replaceAll("\\\\/","/");
								extractedUrls = Arrays.asList(ruleUrl.split("\\s*,\\s*"));
								url = extractedUrls.get(0);

							} else if (load.equals("web")){
								for (int j = 0; j < Helping2.result.size(); j++) {
									ruleUrl = ruleUrl.replace("{" + j + "}", Helping2.result.get(j));
								}
								// This starts the web view from the background thread through the
								// activity context, without ending this activity.
								Intent intent = new Intent(mcontext, WebViewActivity.class);
								intent.putExtra("URL",ruleUrl);
								mcontext.startActivity(intent);
							} else if (load.equals("links")){
								for (int j = 0; j < Helping2.result.size(); j++) {
									ruleUrl = ruleUrl.replace("{"+j+"}", Helping2.result.get(j)) ;

								}
								// extractUrls supplies the list; an empty result makes get(0)
								// throw, the catch below ends rule processing, and whatever
								// extractedUrls holds at that point is returned.
								extractedUrls = new ArrayList<>();
								extractedUrls =  helping.extractUrls(ruleUrl);
								ruleUrl = extractedUrls.get(0);
							}
						}

					}catch (Exception e){
						e.printStackTrace();
					}
				}else {
					// doInBackground runs off the UI thread, so the toast is posted back to it.
					runOnUiThread(() -> Toast.makeText(S3VideoPlayer.this, "Network Problem...", Toast.LENGTH_SHORT).show());
				}
				return extractedUrls;
			}

			@Override
			protected void onPostExecute(List<String> list) {
				super.onPostExecute(list);

				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// The URLs are joined with a trailing comma and split again, which drops the
				// trailing empty piece: ["a","b"] becomes "a,b," and then [a, b]. The first entry
				// starts playback.
				if (list.size() > 0){
					try {
						String url = "";
						for (int i = 0; i < list.size(); i++) {
							url += list.get(i) + ",";
						}

						String url2 = url.replaceAll("\\\\/", "/");
						if (url2.length() > 0) {
							S3VideoPlayer.this.list = Arrays.asList(url2.split("\\s*,\\s*"));
							S3VideoPlayer.url = S3VideoPlayer.this.list.get(0);

							initView(S3VideoPlayer.url);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				else {
					// No URLs means falling back to the original link in the web view.
					Intent intent = new Intent(S3VideoPlayer.this, WebViewActivity.class);
					intent.putExtra("URL",S3VideoPlayer.this.video_url);
					finish();
					startActivity(intent);
				}
			}
		}
		// The URL passed here becomes params[0] in doInBackground.
		new RulesTask().execute(video_url);
	}
	public void initProgressDialog() {
		// Any failure to show the dialog is only logged.
		try {
			progressDialog = ProgressDialog.show(this, "","Loading, Please wait...", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void videoViewPreparingListners() {
		s3PlayerVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				isPrepared = true;
				flag = true;
				s3PlayerLoadingView.setVisibility(View.GONE);
				s3MediaPlayer = mediaPlayer;
				mediaPlayer.setOnBufferingUpdateListener(S3VideoPlayer.this);
				mediaPlayer.setOnInfoListener(S3VideoPlayer.this);
				total_duration = Utilities.getDuration(mediaPlayer.getDuration());
				s3PlayerTotalTime.setText(total_duration);
				s3PlayerVideoView.requestFocus();
				play();
				// Resumes ahead of the saved position, by 8000 ms for YouTube and 1000 ms
				// otherwise; a saved position of 30000 ms on YouTube seeks to 38000 ms, and a
				// first prepare with no saved position seeks to 1000 ms.
				if (video_source.equals("youtube")) {
					mediaPlayer.seekTo(current_duration + 8000);
				} else {
					mediaPlayer.seekTo(current_duration + 1000);
				}
				// Hides the controls on the first prepare, then starts the ten-second auto-hide
				// thread as well.
				if (visible) {
					s3PlayerControllers.startAnimation(viewSlideDown);
					s3PlayerBannerAd.setVisibility(View.VISIBLE);
					s3PlayerControllers.setVisibility(View.GONE);
					s3PlayerVideoTitleLayout.setVisibility(View.GONE);
					s3PlayerDownloadingDialog.setVisibility(View.GONE);
					visible = false;
					startThread();
				}
				// Uses the duration in milliseconds as the maximum, so seek-bar progress and seek
				// positions share one unit.
				s3PlayerSeekbar.setMax(s3PlayerVideoView.getDuration());
				// Updating progress bar every 1 sec by calling a method
				s3PlayerSeekbar.postDelayed(onEverySecond, 1000);
				mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mediaPlayer) {
						// Also fires after the initial resume seek, so playback and the loader
						// state settle once that seek is done.
						play();
						s3PlayerLoadingView.setVisibility(View.GONE);
					}
				});
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						s3PlayerSeekbar.setEnabled(false);
						s3PlayerReplayVideo.setVisibility(View.VISIBLE);
					}
				});
			}
		});
		s3PlayerVideoView
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Returning true marks the error as handled, which keeps VideoView from
						// showing its own error dialog; playback falls back to the web view and
						// this activity finishes.
						s3PlayerLoadingView.setVisibility(View.GONE);
						Intent intent = new Intent(S3VideoPlayer.this, WebViewActivity.class);
						intent.putExtra("URL",video_url);
						finish();
						startActivity(intent);
						return true;
					}
				});

		// When a MediaPlayer from an earlier prepare is still held, the listeners are attached to
		// it straight away.
		if (isPrepared) {
			s3MediaPlayer.setOnBufferingUpdateListener(this);

			s3MediaPlayer.setOnInfoListener(this);
		}

	}
	@SuppressWarnings("deprecation")
	@Override
	public boolean onInfo(MediaPlayer vm, int what, int i1) {

		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				// Buffering pauses the video and shows the loader only if it was playing;
				// buffering end or first rendered frame restarts playback and hides the loader.
				if (s3PlayerVideoView.isPlaying()) {
					s3PlayerVideoView.pause();

					s3PlayerLoadingView.setVisibility(View.VISIBLE);

				}
				break;

			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				s3PlayerVideoView.start();

				s3PlayerLoadingView.setVisibility(View.GONE);

				break;

			case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
				s3PlayerVideoView.start();

				s3PlayerLoadingView.setVisibility(View.GONE);
				break;
		}
		return false;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {

	}

	/**
	 * Static hooks through which download progress messages reach the activity; set in
	 * initListeners and cleared in onDestroy.
	 */
	public static class PlayerConstants {

		public static Handler DOWNLOAD_HANDLER;

		public static Handler DOWNLOAD_COMPLETE_HANDLER;
	}
	public static class Utilities {
		Context context;
		Calendar now;
		/**
		 * Hours are shown only when non-zero and are not zero-padded. For example, 3725000 ms
		 * gives 1:02:05 and 65000 ms gives 01:05.
		 */
		public static String getDuration(long milliseconds)
		{
			long sec = (milliseconds / 1000) % 60;
			long min = (milliseconds / (60 * 1000)) % 60;
			long hour = milliseconds / (60 * 60 * 1000);

			String s = (sec < 10) ? "0" + sec : "" + sec;
			String m = (min < 10) ? "0" + min : "" + min;
			String h = "" + hour;

			String time = "";
			if (hour > 0)    
				time = h + ":" + m + ":" + s;
			else
				time = m + ":" + s;

			return time;
		}
		/**
		 * Returns minutes past the last twelve o'clock: at 3:20 PM, HOUR is 3, giving 200.
		 */
		public int getCurrentMinutes()
		{
			this.now = Calendar.getInstance();
			int hour = this.now.get(Calendar.HOUR);
			if (hour >= 12) hour -= 12;
			int min = this.now.get(Calendar.MINUTE);
			return hour*60+min;
		}   

	}


	@Override
	public void OnComplete(boolean success) {
		// On success, plays the first mData entry's "url" as a YouTube source; an empty mData
		// makes get(0) throw, and only the stack trace is printed.
		if (success) {
			try {
				setDataSource(mData.get(0).get("url"),"youtube");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "No Data Found...", Toast.LENGTH_SHORT).show();
		}
	}
	public void createDirectory(){
		// mkdir creates only the last path segment, and its result is not checked.
		File theRoot = new File(Environment.getExternalStorageDirectory()+"/"+"NaatAudioVideo");
		if(!theRoot.exists()){
			theRoot.mkdir();
		}
	}
	void permissionsFunction(){
		// Above API 22 storage access is a runtime permission, so it is checked first; older
		// versions download directly.
		if(Build.VERSION.SDK_INT> Build.VERSION_CODES.LOLLIPOP_MR1)
		{
			if(!checkIfAlreadyhavePermission())
			{requestForSpecificPermission();}
			else 	{
				downloadVideo();
			}

		} else{
			downloadVideo();
		}
	}
	//Permissions helping
	private  void requestForSpecificPermission() {
		// Request code 101 is the one onRequestPermissionsResult matches.
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},101);
		//Storage permission
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		//Checking the request code of our request
		switch (requestCode) {
			case 101:
				//If permission is granted
				try{
				// An interrupted request can deliver an empty grantResults array, and the catch
				// treats that as a denial.
				if( grantResults[0] ==PackageManager.PERMISSION_GRANTED){
					downloadVideo();
				}

				//Displaying another toast if permission is not granted
				else{
					Toast.makeText(this,"Permission are not granted", Toast.LENGTH_SHORT).show();}} catch (Exception e){
					Toast.makeText(this,"Permission are not granted", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	private boolean checkIfAlreadyhavePermission() {
		int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

		if (result == PackageManager.PERMISSION_GRANTED ) {

			return true;
		} else {
			return false;
		}
	}
	public void downloadVideo(){
		// Android 10 and later take downloads into a standard public directory only
		String file_path = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/"+"NaatAudioVideo"+"/"+video_title+".mp4";
		File test = new File(file_path);
		if (test .exists()){
			Toast.makeText(this, "Video already exist", Toast.LENGTH_LONG).show();
		} else {
			downloading = true;
			s3PlayerDownloader.setImageResource(R.drawable.download_animation);
			// The cast requires the download_animation resource to be an AnimationDrawable.
			AnimationDrawable drawable = (AnimationDrawable) s3PlayerDownloader.getDrawable();
			drawable.setCallback(s3PlayerDownloader);
			drawable.setVisible(true, true);
			drawable.start();
			s3PlayerDownloadingDialog.setVisibility(View.VISIBLE);
			DownloadManager downloadmanager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadurl));
			request.setTitle(video_title);
			request.setDescription(video_title);
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MOVIES,"NaatAudioVideo/"+video_title+".mp4");
			request.allowScanningByMediaScanner();
			//Enqueue a new download and keep its reference id
			long reference = downloadmanager.enqueue(request);
			s3PlayerDownloadProgressView.show(reference,
					new DownloadProgressView.DownloadStatusListener() {
						@Override
						public void downloadFailed(int errorCode) {
							s3PlayerDownloader.setImageResource(R.drawable.ic_downloadsong);
							s3PlayerDownloadingDialog.setVisibility(View.GONE);
							downloading = false;
						}

						@Override
						public void downloadSuccessful() {
							s3PlayerDownloader.setImageResource(R.drawable.ic_done);
							s3PlayerDownloadingDialog.setVisibility(View.GONE);
						}

						@Override
						public void downloadCancelled() {
							s3PlayerDownloader.setImageResource(R.drawable.ic_downloadsong);
							s3PlayerDownloadingDialog.setVisibility(View.GONE);
							downloading = false;
						}
					});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static handlers keeps them from referencing views of the destroyed
		// activity.
		PlayerConstants.DOWNLOAD_HANDLER = null;
		PlayerConstants.DOWNLOAD_COMPLETE_HANDLER = null;
	}
	/**
	 * Volley fetches a JSON array of objects whose "ur" fields hold stream URLs, reading them from
	 * last to first, so they are appended in reverse order. The list then goes to
	 * playYouTubeVideo; a request error falls back to the web view.
	 */
	public void Extract_Utube(String id) {
		RequestQueue requestQueue = Volley.newRequestQueue(this);
		String url = " http://video-api.example/Youtube/V2/index.php?id="+id;
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						try {
							for (int i = response.length() - 1; i >= 0 ; i--) {
								JSONObject object = response.getJSONObject(i);
								String url = object.getString("ur");
								urls_list_link.add(url);
							}
							playYouTubeVideo(urls_list_link);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Intent intent = new Intent(S3VideoPlayer.this, WebViewActivity.class);
						intent.putExtra("URL",video_url);
						finish();
						startActivity(intent);
					}
				});
		requestQueue.add(jsonArrayRequest);
	}
	void getYoutubeLink(String youtubeID){

		final String youTubeUrl = "http://youtube.com/watch?v="+youtubeID;

		YouTubeExtractor mExtractor = new YouTubeExtractor(this) {
			@Override
			public void onExtractionComplete(SparseArray<YtFile> ytFiles, VideoMeta vMeta) {
				if(ytFiles != null){
					// Looks at no more than the first ten formats.
					for (int i = 0; i < ytFiles.size() && i != 10; i++) {
						final YtFile ytFile = ytFiles.get(ytFiles.keyAt(i));
						// Keeps mp4 or 3gp formats whose audio bitrate is above 1, adding each URL
						// together with its height so the two lists stay aligned.
						if ((ytFile.getFormat().getExt().equals("mp4") || ytFile.getFormat().getExt().equals("3gp")) && ytFile.getFormat().getAudioBitrate() > 1) {
							urls_list_link.add(ytFile.getUrl());
							quality_list.add(String.valueOf(ytFile.getFormat().getHeight()));
						}
					}
					playYouTubeVideo(urls_list_link);
				}else{
					Intent intent = new Intent(S3VideoPlayer.this, WebViewActivity.class);
					intent.putExtra("URL",video_url);
					finish();
					startActivity(intent);
				}

			}

		};
		mExtractor.extract(youTubeUrl,true,true);
	}


}
