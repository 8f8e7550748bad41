/*
 * Supplies the home screen's carousel pages and resizes them while the pager scrolls. prepare
 * fills the page list once, cycling through the six pictures, and getCount and getItem then serve
 * fragments from that list. Each scroll step scales every page whose view exists by its distance
 * from the current scroll position.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.R;
import com.galrira.mp3.cutter.video.ringtone.maker.trimmer.ringtone.cutter.ringtonemaker.Ringtone_Activity.Ringtone_Activity_Main;

import java.util.ArrayList;

/**
 * The home screen's carousel: placeholder picture pages. While the pager scrolls, the page nearest
 * the centre is shown full size and the pages beside it smaller.
 */
public class HomePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    public static final int[] PICTURES = {R.drawable.page1, R.drawable.page2, R.drawable.page3,
            R.drawable.page4, R.drawable.page5, R.drawable.page6};
    public static final float SMALL_SCALE = 0.8f;
    public final Ringtone_Activity_Main activity;
    public final ArrayList<Page> pages = new ArrayList<>();

    public HomePagerAdapter(Ringtone_Activity_Main activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    /**
     * Must run before the adapter is attached, since the count stays 0 until then; a page limit
     * above six repeats the pictures from the first.
     */
    public void prepare() {
        for (int i = 0; i < Ringtone_Activity_Main.defaultPageLimit; i++) {
            pages.add(Page.of(PICTURES[i % PICTURES.length]));
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        for (int i = 0; i < pages.size(); i++) {
            View view = pages.get(i).getView();
            // Pages whose view is not created yet are skipped.
            if (view != null) {
                // Distance is capped at 1, so pages past a neighbour stay at 0.8. Example:
                // position 2, offset 0.25 gives page 2 scale 0.95, page 3 0.85, page 1 0.8.
                float distance = Math.min(1f, Math.abs(i - position - positionOffset));
                float scale = 1f - (1f - SMALL_SCALE) * distance;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * One carousel page: a picture filling the page.
     */
    public static class Page extends Fragment {
        public static Page of(int picture) {
            Page page = new Page();
            Bundle arguments = new Bundle();
            // The picture id rides in the arguments, which survive when the system recreates the
            // fragment.
            arguments.putInt("picture", picture);
            page.setArguments(arguments);
            return page;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView picture = new ImageView(requireContext());
            // FIT_XY stretches the picture to the page without keeping its aspect ratio.
            picture.setScaleType(ImageView.ScaleType.FIT_XY);
            picture.setImageResource(requireArguments().getInt("picture"));
            return picture;
        }
    }
}
