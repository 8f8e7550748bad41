package unnamed;

import com.mpatric.mp3agic.ID3v2;
import com.mpatric.mp3agic.ID3v24Tag;
import com.mpatric.mp3agic.Mp3File;

/**
 * The tags read from an MP3 file: its ID3v2 tag, or a new one when it has none.
 */
public class AudioTags {
    public final Mp3File mp3File;
    public final ID3v2 tag;

    public AudioTags(Mp3File mp3File) {
        this.mp3File = mp3File;
        this.tag = mp3File.hasId3v2Tag() ? mp3File.getId3v2Tag() : new ID3v24Tag();
    }
}
