/*
 * Hosts two grid fragments, tagged "home" and "manage", in a ViewPager with a row of tabs and an
 * ad container handed to Guanggao.initAD. position is 1-based: it is the page index plus one,
 * written by tab clicks and page changes. The "more" tab does not page. It opens a publisher
 * search in a market app and falls back to a web search through a chooser. On restart,
 * manageFragment.invalitView() is called.
 */
package com.calrelio.topapp.dongmannv;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calrelio.topapp.dongmannv.adapter.FragmentListAdapter;
import com.calrelio.topapp.dongmannv.util.Guanggao;

import java.util.ArrayList;

/**
 * 主类，首页显示asset中的图片，管理页显示手机本地图片
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout homeLayout;
    private RelativeLayout manageLayout;
    private RelativeLayout moreLayout;
    private LinearLayout adsLayout;
    private ArrayList<Fragment> fragmentList;
    private ViewPager viewPager;
    private int position;
    private PagerAdapter adapter;
    private GridFragment homeFragment;
    private GridFragment manageFragment;
    private GridFragment moreFragment;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_main);
        initAd();
        initView();
        // Matches the pager's first page, index 0.
        position = 1;
    }
    
    private void initAd() {
        Guanggao.initAD(getApplicationContext(), (LinearLayout) findViewById(R.id.ll_ad));
    }
    
    private void initView() {
        homeLayout = (RelativeLayout) findViewById(R.id.rl_home);
        manageLayout = (RelativeLayout) findViewById(R.id.rl_manage);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        adsLayout = (LinearLayout) findViewById(R.id.ll_ad);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        homeLayout.setOnClickListener(this);
        manageLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int page) {
                // Converts the 0-based page to the 1-based tab number: page 0 gives 1, and page 1
                // gives 2.
                position = page + 1;
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                
            }
            
            @Override
            public void onPageScrollStateChanged(int arg0) {
                
            }
        });
        initList();
        adapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }
    
    private void initList() {
        homeFragment = GridFragment.getInstanceByTag("home");
        manageFragment = GridFragment.getInstanceByTag("manage");
        // moreFragment is built but kept out of fragmentList, so the pager has only two pages,
        // indices 0 and 1.
        moreFragment = GridFragment.getInstanceByTag("more");
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(homeFragment);
        fragmentList.add(manageFragment);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home:
                position = 1;
                // Subtracts one to turn the tab number back into a page index: tab 1 selects page
                // 0.
                viewPager.setCurrentItem(position - 1);
                break;
            case R.id.rl_manage:
                position = 2;
                viewPager.setCurrentItem(position - 1);
                break;
            case R.id.rl_more:
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // market: URIs need an installed app store. Without one, startActivity throws
                // ActivityNotFoundException, which is caught below.
                marketIntent.setData(Uri.parse("market://search?q=pub:examplepublisher"));
                    try
                    {
                      startActivity(marketIntent);
                    } catch (ActivityNotFoundException e)
                    {
                      // Fallback: the same search over http, shown through a chooser titled with
                      // the "more" string.
                      Intent webIntent = new Intent(Intent.ACTION_VIEW);
                        webIntent.setData(Uri
                                .parse("http://market.android.com/search?q=pub:examplepublisher"));
                        startActivity(Intent.createChooser(webIntent,
                                getString(R.string.more)));
                    }
                break;
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs each time this activity returns from the stopped state, not on first
        // start.
        manageFragment.invalitView();
    }
}
