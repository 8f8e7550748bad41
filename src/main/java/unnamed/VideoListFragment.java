package unnamed;

/**
 * Lists the names of the saved videos.
 */
public class VideoListFragment extends AudioListFragment {
    public VideoListFragment() {
        folder = "videos";
    }
}
