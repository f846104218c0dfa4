/*
 * Hosts a three-page order screen: a ViewPager with one JokerOrderSubFragment per order type (all,
 * new, closed) and a TabLayout whose custom tab views are kept in step with it. Views are bound in
 * onCreateView, pages and tabs are built in initView, and the bindings are released in
 * onDestroyView. Choosing a tab moves the pager and restyles the tab text. Swiping to a page
 * selects the matching tab, which runs the same restyling.
 */
package com.meltetec.kerme.module.mine.joker.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.meltetec.kerme.R;
import com.meltetec.kerme.module.base.BaseFragment;
import com.meltetec.kerme.uitemplate.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class JokerOrderFragment extends BaseFragment {
    /**
     * Handle returned by ButterKnife.bind; it is released in onDestroyView so the fragment stops
     * holding views that no longer exist.
     */
    private Unbinder mUnbinder;
    @BindView(R.id.tl_tab)
    TabLayout tlTab;
    @BindView(R.id.vp_order)
    ViewPager orderViewPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joker_order, container, false);
        // Binding has to happen before initView, which reads tlTab and orderViewPage.
        mUnbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // viewpager初始化
        List<Fragment> tabFragments = new ArrayList<>();
        // Pages and tabs are matched only by position, so this order must match the tab order
        // below: index 0 all, 1 new, 2 closed.
        JokerOrderSubFragment fragmentAll = JokerOrderSubFragment.newInstance(JokerOrderSubFragment.TYPE_ALL);
        JokerOrderSubFragment fragmentNew = JokerOrderSubFragment.newInstance(JokerOrderSubFragment.TYPE_NEW);
        JokerOrderSubFragment fragmentClosed = JokerOrderSubFragment.newInstance(JokerOrderSubFragment.TYPE_CLOSE);
        tabFragments.add(fragmentAll);
        tabFragments.add(fragmentNew);
        tabFragments.add(fragmentClosed);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        MyFragmentPagerAdapter fragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), tabFragments);
        orderViewPage.setAdapter(fragmentPagerAdapter);
        // With a limit of 3 and only three pages, all three pages are kept once created instead of
        // being torn down when off screen.
        orderViewPage.setOffscreenPageLimit(3);
        orderViewPage.setCurrentItem(0);

        // 设置tablayout
        tlTab.addTab(getTab("全部", true));
        tlTab.addTab(getTab("新订单", false));
        tlTab.addTab(getTab("已结束", false));
        tlTab.selectTab(tlTab.getTabAt(0));
        tlTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions 0 to 2 are used directly as page indices.
                orderViewPage.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.tab_item_tv);
                    setTabTextStyle(textView, true);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.tab_item_tv);
                    if (textView != null) {
                        setTabTextStyle(textView, false);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        orderViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Selecting the tab that is already selected goes to onTabReselected, which is
                // empty, so the tab-to-page-to-tab round trip stops here instead of looping.
                tlTab.selectTab(tlTab.getTabAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second call would throw.
        mUnbinder.unbind();
    }

    private TabLayout.Tab getTab(String title, boolean isSelected) {
        // Inflated with no parent because setCustomView attaches it to the tab.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.tab_item_order, null);
        TextView titleView = (TextView) view.findViewById(R.id.tab_item_tv);
        if (titleView != null)
            titleView.setText(title);
        // Called even if titleView is null; setTabTextStyle ignores a null view.
        setTabTextStyle(titleView, isSelected);
        TabLayout.Tab tab = tlTab.newTab();
        tab.setCustomView(view);
        return tab;
    }
    /**
     * Selected text is bold white and unselected text is regular grey, both at 14dp.
     */
    private void setTabTextStyle(TextView tv, boolean isSel) {
        if (tv == null) {
            return;
        }
        if (isSel) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setTypeface(Typeface.DEFAULT);
            tv.setTextColor(Color.parseColor("#999999"));
        }
    }
}
