package unnamed;

import java.util.HashMap;

/**
 * Tag values by tag name ("title", "artist", "album", "genre").
 */
public class TagMap extends HashMap<String, String> {
    public final String name;

    public TagMap(String name) {
        this.name = name;
    }
}
