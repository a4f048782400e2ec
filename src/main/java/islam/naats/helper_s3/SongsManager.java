/*
 * Scans a fixed folder on external storage for files ending in .mp3 or .MP3 and builds one map per
 * file, keyed by name, qname or title, and url, which holds the file path. Results build up in an
 * instance list that getPlayList returns. Calling it twice on the same object therefore appends
 * every file again. The two string arrays pair a link with a name by index, but getPlayList reads
 * neither.
 */
package islam.naats.helper_s3;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;

public class SongsManager {

	// SDCard Path
	final String MEDIA_PATH = new String("/sdcard/NaatAudioVideo");
	/**
	 * Shared accumulator for getPlayList; nothing in this class clears it.
	 */
	private ArrayList<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();

	// Constructor
	public SongsManager() {


	}
	/**
	 * Parallel to songs_name: entry i of each describes the same track, both have 30 entries, and
	 * some entries repeat.
	 */
	String[] songs_links={"http://k003.kiwi6.com/hotlink/1jd708sx44/naya_pakistan.mp3",
			"http://k003.kiwi6.com/hotlink/8qskm55s97/tabdeeli_aa_gai_hai_yaroo.mp3",
			"http://k007.kiwi6.com/hotlink/z0sbf6r2y7/Challo_Imran_k_sath_Rahat_Fateh_Ali_Khan.mp3",
			"http://k003.kiwi6.com/hotlink/1jd708sx44/naya_pakistan.mp3",
			"http://k003.kiwi6.com/hotlink/40fxze6711/dil_naik_ho_neyat_saaf.mp3",
			"http://k003.kiwi6.com/hotlink/p4n7u2jcq5/soch_uthjawana_pti_version.mp3",
			"http://k003.kiwi6.com/hotlink/7ezxfz020t/main_baghi_hoon_original_soundtrack.mp3",
			"http://k003.kiwi6.com/hotlink/3gyi346itb/atta_ullah_essa_khelwi_nayapakistan.mp3",
			"http://k003.kiwi6.com/hotlink/rl7rc9n945/aazma_le_viewscraze.com_.mp3",
			"http://k003.kiwi6.com/hotlink/coyu99loj0/ek_tsunami_ek_toofan.mp3",
			"http://k003.kiwi6.com/hotlink/g5flcywx49/hum_aik_hain.mp3",
			"http://k003.kiwi6.com/hotlink/79ttd0sl3i/bolo_kon_bachaye_ga_pakistan.mp3",
			"http://k003.kiwi6.com/hotlink/9jpmh53jza/imran_khan_de_jalsay.mp3",
			"http://k003.kiwi6.com/hotlink/q7721rav63/utho_meri_dunya.mp3",
			"http://k003.kiwi6.com/hotlink/32746936bv/ik_aur_qadam_barhaa.mp3",
			"http://k003.kiwi6.com/hotlink/3h6al2zi9e/atif_aslam_and_strings_-_ab_khud_kuch.mp3",
			"http://k003.kiwi6.com/hotlink/zz2jdh9w8n/strings_-_main_tou_dekhonga.mp3",
			"http://k003.kiwi6.com/hotlink/zz2jdh9w8n/strings_-_main_tou_dekhonga.mp3",
			"http://k007.kiwi6.com/hotlink/mnhjzsqbr8/Pashto_-_Waya_Waya.mp3",
			"http://k007.kiwi6.com/hotlink/s77p49u5o2/Imran_Khan_Speech_Remix_DJ_Shahrukh.mp3",
			"http://k007.kiwi6.com/hotlink/s77p49u5o2/Imran_Khan_Speech_Remix_DJ_Shahrukh.mp3",
			"http://k007.kiwi6.com/hotlink/1ktdmeyj0p/Hum_Dekhen_Ge.mp3",
			"http://k007.kiwi6.com/hotlink/dvaicd3suj/Salman_Ahmad-Allah_Hu.mp3",
			"http://k007.kiwi6.com/hotlink/kiqwf307u1/Poem_-_Tum_Kharay_Thay.mp3",
			"http://k007.kiwi6.com/hotlink/hutgz02o3u/Allah_Hu_By_Junoon.mp3",
			"http://k007.kiwi6.com/hotlink/vcevqwghnr/Sindhi_Topi_Ajrak_Day.mp3",
			"http://k007.kiwi6.com/hotlink/546143qui0/Naya_Banay_Ga_Pakistan.mp3",
			"http://k007.kiwi6.com/hotlink/2i1bviqc63/Mulk_Bachanay_Niklay_Hain_-_Abrar_ur_Haq.mp3",
			"http://k007.kiwi6.com/hotlink/hoxby3nutv/Monga_Insaf_-_Pashtu_-_Irfan_Khan.mp3",
			"http://k007.kiwi6.com/hotlink/xitn46q5d9/Larho_Mujhey_Bilal_Khan.mp3"
			};
	String[] songs_name={"naya_pakistan",
			"tabdeeli_aa_gai_hai_yaroo",
			"Challo_Imran_k_sath_Rahat_Fateh_Ali_Khan",
			"naya_pakistan",
			"dil_naik_ho_neyat_saaf",
			"soch_uthjawana_pti_version",
			"main_baghi_hoon_original_soundtrack",
			"atta_ullah_essa_khelwi_nayapakistan",
			"aazma_le_viewscraze",
			"ek_tsunami_ek_toofan",
			"hum_aik_hain",
			"bolo_kon_bachaye_ga_pakistan",
			"imran_khan_de_jalsay",
			"utho_meri_dunya",
			"ik_aur_qadam_barhaa",
			"atif_aslam_and_strings_-_ab_khud_kuch",
			"strings_-_main_tou_dekhonga",
			"strings_-_main_tou_dekhonga",
			"Pashto_-_Waya_Waya",
			"Imran_Khan_Speech_Remix_DJ_Shahrukh",
			"Imran_Khan_Speech_Remix_DJ_Shahrukh",
			"Hum_Dekhen_Ge",
			"Salman_Ahmad-Allah_Hu",
			"Poem_-_Tum_Kharay_Thay",
			"Allah_Hu_By_Junoon",
			"Sindhi_Topi_Ajrak_Day",
			"Naya_Banay_Ga_Pakistan",
			"Mulk_Bachanay_Niklay_Hain_-_Abrar_ur_Haq",
			"Monga_Insaf_-_Pashtu_-_Irfan_Khan",
			"Larho_Mujhey_Bilal_Khan"

			};

	/**
	 * Function to read all mp3 files from sdcard
	 * and store the details in ArrayList
	 * */
	public ArrayList<HashMap<String, String>> getPlayList() {
		// If the folder is missing or unreadable, listFiles returns null and the length access
		// throws, which the outer catch swallows, so the list comes back as it was.
		File home = new File(MEDIA_PATH);
		try {

			if (home.listFiles(new FileExtensionFilter()).length > 0) {
				// Lists the directory a second time rather than reusing the array from the check
				// above.
				for (File file : home.listFiles(new FileExtensionFilter())) {
					HashMap<String, String> song = new HashMap<String, String>();
					// Drops the last four characters, which the filter guarantees are the ".mp3"
					// or ".MP3" extension.
					String files=file.getName().substring(0,file.getName().length()-4);
					// replacing mp3 from song file name
					if (files.contains("__")){
						try {
							String[] sp = files.split("__");
							song.put("name", sp[0]);
							song.put("qname", sp[1]);
						}catch(Exception e){
							e.printStackTrace();
						}
					}else{
						// Plain names are stored under "title" with a single-space qname, so
						// readers must check both "name" and "title".
						song.put("title", file.getName().substring(0, (file.getName().length() - 4)));
						song.put("qname", " ");
					}

					// The full path serves as the playback url.
					song.put("url",file.getPath());

					// Adding each song to SongList
					songsList.add(song);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// return songs list array
		return songsList;
	}

	/**
	 * Class to filter files which are having .mp3 extension
	 * */
	class FileExtensionFilter implements FilenameFilter {
		/**
		 * Matches only all-lowercase or all-uppercase extensions, so a file ending ".Mp3" is
		 * skipped.
		 */
		public boolean accept(File dir, String name) {
			return (name.endsWith(".mp3") || name.endsWith(".MP3"));
		}
	}
}
