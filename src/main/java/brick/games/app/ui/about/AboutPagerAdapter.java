/*
 * Serves one page per string resource in PAGES, with the count following PAGES' length. getItem
 * builds a Page and puts the resource id in its arguments under "text", and Page's onCreateView
 * shows that string in a padded TextView.
 */
package brick.games.app.ui.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalmelin.simple.bricks.R;

/** The three about pages: about, how to play, credits. */
public class AboutPagerAdapter extends FragmentPagerAdapter {
    public static final int[] PAGES = {R.string.about_text, R.string.howto_text, R.string.credits_text};

    public AboutPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // position must index PAGES, so it runs from 0 to 2.
        Fragment page = new Page();
        Bundle args = new Bundle();
        args.putInt("text", PAGES[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    public static class Page extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(inflater.getContext());
            text.setPadding(32, 32, 32, 32);
            // Reads the resource id that getItem stored under "text".
            text.setText(getArguments().getInt("text"));
            return text;
        }
    }
}
