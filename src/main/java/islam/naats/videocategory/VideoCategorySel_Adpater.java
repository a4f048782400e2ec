/*
 * Builds its rows entirely through AudioCategorySel_Adpater, which receives the context and the
 * list of video maps directly.
 */
package islam.naats.videocategory;

import android.content.Context;

import islam.naats.audiocategory.AudioCategorySel_Adpater;

import java.util.ArrayList;
import java.util.HashMap;

// a qari's videos, shown as AudioCategorySel_Adpater shows bayans
public class VideoCategorySel_Adpater extends AudioCategorySel_Adpater {

    public VideoCategorySel_Adpater(Context context, ArrayList<HashMap<String, String>> data, String qariName) {
        super(context, data);
    }
}
