package islam.naats.helper;

import android.content.Context;
import android.widget.ArrayAdapter;

import islam.bayan.lecture.audio.video.molana.R;

import java.util.ArrayList;

/**
 *
 * The rows of the names for an AutoCompleteTextView: its filter keeps the names
 * whose words start with the typed text
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> {

    public AutoCompleteAdapter(Context context, ArrayList<String> names, String typed) {
        // Each row is the autocomplete_item layout, with the name in its autocomplete_tv view.
        super(context, R.layout.autocomplete_item, R.id.autocomplete_tv, names);
    }
}
