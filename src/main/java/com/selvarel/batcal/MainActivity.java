/*
 * Builds the battery calibrator screen. It makes the toolbar the action bar, fills a ViewPager
 * with two pages through TabPagerAdapter, links the tab strip to the pager, sets a bold title and
 * requests a banner ad. Every layout, id and string lookup goes through the R class of
 * com.selvarel.optimizer.
 */
package com.selvarel.batcal;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selvarel.optimizer.R;

import fragment.infofragment;
import fragment.repairfragment;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private String homeTitle = "";
    private String infoTitle = "";
    public AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The getSupportActionBar call further down depends on this call having installed the
        // toolbar as the action bar.
        setSupportActionBar(toolbar);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        Resources res = getResources();
        homeTitle= res.getString(R.string.home);
        infoTitle= res.getString(R.string.info);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        // Both pages are added before setAdapter because ViewPager reads the page count at that
        // point. The order of these calls is the order of the tabs.
        adapter.addFragment(new repairfragment(), homeTitle);
        adapter.addFragment(new infofragment(), infoTitle);
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
        getSupportActionBar().setTitle(Html.fromHtml("<b>SUPER Battery Calibrator</b>"));

        adView = (AdView)findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
}
