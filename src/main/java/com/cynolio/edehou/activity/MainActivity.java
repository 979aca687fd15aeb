/*
 * Shows five tab pages in a ViewPager kept in step with a RadioGroup: checking a tab moves the
 * pager to the same index, and swiping checks the matching tab. loadData, run once from the base
 * onCreate, either opens sign-in or starts HeartPackageService, depending on the stored token.
 * Every onResume registers a location listener that copies each fix not marked -1 into App. When
 * signed in, the listener also sends the fix to the server and posts the reply on RxBus.
 */
package com.cynolio.edehou.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.cynolio.edehou.App;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;
import com.cynolio.edehou.adapter.ViewPagerAdapter;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.fragment.BoyFindFragment;
import com.cynolio.edehou.fragment.ChatFragment;
import com.cynolio.edehou.fragment.GirlFindFragment;
import com.cynolio.edehou.fragment.MeFragment;
import com.cynolio.edehou.fragment.RankingListFragment;
import com.cynolio.edehou.service.HeartPackageService;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.LocationUtil;
import com.cynolio.edehou.util.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher: one tab each for girls nearby, boys nearby, ranking, chat and me. Signed out, it
 * also opens the sign-in screen.
 */
public class MainActivity extends ToolbarActivity {
    @BindView(R.id.main_pager)
    ViewPager mainPager;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    /**
     * Index i here must match the i-th fragment added in initView, because both listeners
     * translate between tab id and page index through this array.
     */
    private final int[] tabs = {R.id.tab_girl, R.id.tab_boy, R.id.tab_ranking, R.id.tab_chat, R.id.tab_me};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GirlFindFragment());
        fragments.add(new BoyFindFragment());
        fragments.add(new RankingListFragment());
        fragments.add(new ChatFragment());
        fragments.add(new MeFragment());
        // With five fragments the limit is 4, so every page stays alive and a tab switch never
        // rebuilds a fragment's view.
        mainPager.setOffscreenPageLimit(fragments.size() - 1);
        mainPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // initView runs before initEvent, so this check fires no listener, and the pager is
        // already on page 0.
        rgTab.check(tabs[0]);
    }

    @Override
    protected void initEvent() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id not in tabs, such as -1 after a clearCheck, matches no entry and leaves
                // the page unchanged.
                for (int i = 0; i < tabs.length; i++) {
                    if (tabs[i] == checkedId) {
                        mainPager.setCurrentItem(i, false);
                    }
                }
            }
        });
        mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Checking a tab re-enters onCheckedChanged, which then asks for the page already
                // shown; RadioGroup.check does nothing for an id that is already checked.
                rgTab.check(tabs[position]);
            }
        });
    }

    @Override
    protected void loadData() {
        // getToken is compared against the InfoUtil.GET_NULL marker rather than null, so it must
        // return a non-null value; the same test gates the upload in locate.
        if (InfoUtil.getToken().equals(InfoUtil.GET_NULL)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startService(new Intent(this, HeartPackageService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every return, so a place found before sign-in reaches the server after it.
        locate();
    }

    /**
     * Stores a fix in App. Signed in, it is sent to the server, then posted on RxBus so the lists
     * reload with it.
     */
    private void locate() {
        LocationUtil.getInstance().setListener(new LocationUtil.EdeHouPositionListener() {
            @Override
            public void onPosition(double latitude, double longitude, String country, String province, String city, int status) {
                // A status of -1 drops the callback and keeps the place stored earlier.
                if (status == -1) {
                    return;
                }
                App.setLatitude(latitude);
                App.setLongitude(longitude);
                App.setCountry(country);
                App.setProvince(province);
                App.setCity(city);
                // The place is stored even when signed out, so App holds it for readers without a
                // token.
                if (InfoUtil.getToken().equals(InfoUtil.GET_NULL)) {
                    return;
                }
                // The request and its unsubscription run on the IO scheduler, and the reply is
                // delivered on the main thread.
                userApi.updatePosition(InfoUtil.getToken(), latitude, longitude, province, country, city)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Response>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Response response) {
                                RxBus.getInstance().post(response);
                            }
                        });
            }
        });
    }

    /**
     * Scans the running services and compares fully qualified class names, so callers must pass a
     * name such as HeartPackageService.class.getName(). It returns false when none match.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
