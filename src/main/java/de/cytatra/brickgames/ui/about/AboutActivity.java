/*
 * Shows an about screen as a ViewPager whose pages come from AboutPagerAdapter, with three
 * action-bar tabs kept in step with the pager. Selecting a tab moves the pager to that tab's
 * position. Swiping to a page selects the matching tab through a page listener that onTabSelected
 * installs. Any options item, including the up arrow, closes the screen.
 */
package de.cytatra.brickgames.ui.about;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import brick.games.app.ui.about.AboutPagerAdapter;

import com.dalmelin.simple.bricks.R;

import de.cytatra.brickgames.classes.CustomAppCompatActivity;

public class AboutActivity extends CustomAppCompatActivity implements ActionBar.TabListener {

    public ActionBar actionBar;
    public ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to contain a ViewPager with id pager, or the setAdapter call below fails.
        setContentView(R.layout.activty_about);


        actionBar = getSupportActionBar();
        pager = findViewById(R.id.pager);
        AboutPagerAdapter adapter = new AboutPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        // Tabs erstellen
        ActionBar.Tab tab1 = actionBar.newTab()
                .setText(getString(R.string.about_tab_1))
                .setTabListener(this);
        ActionBar.Tab tab2 = actionBar.newTab()
                .setText(getString(R.string.about_tab_2))
                .setTabListener(this);

        ActionBar.Tab tab3 = actionBar.newTab()
                .setText(getString(R.string.about_tab_3))
                .setTabListener(this);

        // Tabs zu ActionBar hinzufügen
        actionBar.addTab(tab1);
        actionBar.addTab(tab2);
        actionBar.addTab(tab3);

        // Standard-Tab beim Start
        actionBar.selectTab(tab1);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is not checked, so every options item, not only home, finishes the activity.
        finish();
        return true;
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // A tab's position is used directly as the page index, so the tab order has to match the
        // adapter's page order: the third tab, position 2, shows page 2.
        pager.setCurrentItem(tab.getPosition());
        // The listener is set again on every tab selection; a setter keeps only one listener, so
        // listeners do not pile up.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab calls onTabSelected again, which sets the pager to the page it
                // already shows.
                actionBar.setSelectedNavigationItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
