/*
 * A list fragment that shows the bare names of the files in one folder under external storage,
 * read once when it is created.
 */
package unnamed;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;

import androidx.fragment.app.ListFragment;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.R;

import java.io.File;

/**
 * Lists the names of the files in <external storage>/<app_name>/<folder>, the audios by default.
 */
public class AudioListFragment extends ListFragment {
    public String folder = "audios";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File directory = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name) + "/" + folder);
        // File.list gives null when the folder is missing or unreadable; that case shows an empty
        // list instead of failing.
        String[] names = directory.list();
        setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                names == null ? new String[0] : names));
    }
}
