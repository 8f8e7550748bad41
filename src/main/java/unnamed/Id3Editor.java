package unnamed;

import com.mpatric.mp3agic.ID3v1Genres;
import com.mpatric.mp3agic.InvalidDataException;
import com.mpatric.mp3agic.Mp3File;
import com.mpatric.mp3agic.NotSupportedException;
import com.mpatric.mp3agic.UnsupportedTagException;

import org.cmc.music.common.ID3WriteException;

import java.io.File;
import java.io.IOException;

/**
 * Reads and writes the ID3 tags of an MP3 file.
 */
public class Id3Editor {
    // Null when the file cannot be read as MP3.
    public AudioTags read(File file) throws IOException {
        try {
            return new AudioTags(new Mp3File(file));
        } catch (UnsupportedTagException | InvalidDataException e) {
            return null;
        }
    }

    /**
     * Writes title, artist, album and genre into file. A genre that the ID3 list does not hold is
     * left out.
     */
    public void write(File file, AudioTags tags, TagMap tagMap) throws IOException, ID3WriteException {
        tags.tag.setTitle(tagMap.get("title"));
        tags.tag.setArtist(tagMap.get("artist"));
        tags.tag.setAlbum(tagMap.get("album"));
        String genre = tagMap.get("genre");
        if (ID3v1Genres.matchGenreDescription(genre) >= 0) {
            tags.tag.setGenreDescription(genre);
        }
        tags.mp3File.setId3v2Tag(tags.tag);
        File tagged = new File(file.getPath() + ".tagged");
        try {
            tags.mp3File.save(tagged.getPath());
        } catch (NotSupportedException e) {
            throw new ID3WriteException("Cannot write the tags of " + file, e);
        }
        if (!tagged.renameTo(file)) {
            throw new ID3WriteException("Cannot replace " + file, null);
        }
    }
}
