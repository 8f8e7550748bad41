package unnamed;

public interface OnHgLVideoListener {
    void onTrimmerReady();
}
