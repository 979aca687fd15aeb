/*
 * Shows a swipeable pager with one page per user in a server-supplied list and offers accuse and
 * de-friend actions for the user on the visible page. loadData reads the start index and account
 * from the launching Intent, fills the toolbar title, then getChatList picks which list to fetch
 * by the Intent action. Each result lands in userDatas and goes to showInViewPager, which builds
 * the pages and opens at pos. A page listener keeps pos, needHidden, the menu and the title
 * matching the visible page, so the menu handlers' userDatas.get(pos) means that page. Network
 * calls run on the io scheduler and report on the main thread.
 */
package com.cynolio.edehou.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.cynolio.edehou.App;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;
import com.cynolio.edehou.adapter.ViewPagerAdapter;
import com.cynolio.edehou.data.ListData;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.data.UserInfoResponse;
import com.cynolio.edehou.fragment.PictureFragment;
import com.cynolio.edehou.fragment.SingleChatFragment;
import com.cynolio.edehou.util.DensityUtil;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.ToastUtil;
import com.cynolio.edehou.widget.CommonDialog;
import com.cynolio.edehou.widget.LazyViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChatActivity extends ToolbarActivity{
    private static final int RADIO_AUDIO = 2;
    /**
     * Gender codes sent to the nearby-user query: "M" for the BoyFindFragment action, "F" for
     * GirlFindFragment.
     */
    private static final String GIRL = "F", BOY = "M";

    @BindView(R.id.view_pager)
    LazyViewPager viewPager;

    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Replaced wholesale by a fetched list, or appended to while still empty for the
     * single-profile actions; the pages, pos and the menu handlers all index into it.
     */
    private List<UserData> userDatas = new ArrayList<>();
    /**
     * One fragment per entry of userDatas, in the same order, handed to the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the visible page in userDatas; starts from the Intent's "position" extra and
     * follows page selection.
     */
    private int pos;
    /**
     * True when the page shows the signed-in account, which hides the accuse and de-friend menu
     * items.
     */
    private boolean needHidden = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        viewPager.setOffscreenPageLimit(0);
        if (toolbar != null) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.transparent_color));
        }
        if (title != null) {
            // Half-transparent white title with a black shadow of radius 10, offset 1dp right and
            // down after conversion to pixels.
            title.setTextColor(Color.parseColor("#7FFFFFFF"));
            title.setShadowLayer(10, DensityUtil.dip2px(this, 1), DensityUtil.dip2px(this, 1), Color.parseColor("#ff000000"));
        }
        // Opened on the signed-in user's own account, the menu items start hidden; onPageSelected
        // recomputes this for each page.
        needHidden = InfoUtil.getAccount().equals(getIntent().getStringExtra("account"));
        // For the LoginSuccess action there is no back button, and the title shows the
        // upload-picture text until a showInToolbar reply replaces it.
        if (getIntent().getAction().equals("LoginSuccess")) {
            findViewById(R.id.back).setVisibility(View.GONE);
            title.setText(getString(R.string.upload_picture));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the menu on resume makes onPrepareOptionsMenu reapply needHidden.
        if (toolbar != null) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the list has loaded, or when it is empty, there is no user on the page to act on.
        if (pos >= userDatas.size()) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            // Opens AccuseActivity for the visible page's account and closes this screen, so
            // leaving AccuseActivity does not return here.
            case R.id.menu_accuse:
                Intent accuseIntent = new Intent(this, AccuseActivity.class);
                accuseIntent.putExtra("targetAccount", userDatas.get(pos).getAccount());
                startActivity(accuseIntent);
                finish();
                break;
            case R.id.menu_defriend:
                // deFriend runs from the dialog's listener callback, not directly from the menu
                // tap.
                CommonDialog.normalDialog(this, "确定拉黑对方？", new CommonDialog.onNormalListener() {
                    @Override
                    public void onClick() {
                        deFriend();
                    }
                });
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called again after each invalidateOptionsMenu, from onResume and onPageSelected, so the
     * items' visibility follows the current page.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (!needHidden) {
            menu.findItem(R.id.menu_accuse).setVisible(true);
            menu.findItem(R.id.menu_defriend).setVisible(true);
        } else {
            menu.findItem(R.id.menu_accuse).setVisible(false);
            menu.findItem(R.id.menu_defriend).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void deFriend() {
       // Sends the visible page's account; a "1" code closes the screen, any other code leaves it
       // open, and the server message is shown in both cases. A failed call shows nothing.
       chatApi.postDeFriend(InfoUtil.getToken(), userDatas.get(pos).getAccount())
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
                       switch (response.getCode()) {
                           case "1":
                               ChatActivity.this.finish();
                               break;
                           default:
                               break;

                       }
                       ToastUtil.showToast(ChatActivity.this, response.getMsg());
                   }
               });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
        // Start page defaults to 0 when the Intent has no "position" extra.
        pos = getIntent().getIntExtra("position", 0);
        Log.i("ChatPosition", "Start:" + String.valueOf(pos));
        String titleText = getIntent().getStringExtra("name");
        String account = getIntent().getStringExtra("account");
        // The title request and the list request below run independently, so their replies may
        // come back in either order.
        showInToolbar(titleText, account);
        getChatList();

    }

    private void showInToolbar(final String name, String account) {
        // Fetches the account's profile only for its level; the title becomes the given name plus
        // " VIP" and the level, e.g. a name of "Sam" and level 3 give "Sam VIP3". On error the
        // title is left as it was.
        userApi.getUserInfo(account)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoResponse<UserData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserInfoResponse<UserData> userInfoResponse) {
                        if (title != null) {
                            title.setText(name + " VIP" + userInfoResponse.getLevel());
                        }
                    }
                });
    }

    private void requestPermission(String permission, int requestCode) {
        // Asks only when the permission is missing and Android does not want a rationale shown
        // first; otherwise it does nothing.
        if (!isGranted(permission) && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    public boolean isGranted(String permission) {
        // Below API 23 permissions are granted at install time, so this returns true without
        // checking; from 23 on it asks ActivityCompat for the current status.
        return !isMarshmallow() || isGranted_(permission);
    }

    private boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= 23;
    }

    private boolean isGranted_(String permission) {
        int permissionStatus = ActivityCompat.checkSelfPermission(this, permission);
        return permissionStatus == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * For each user it builds a PictureFragment when the account is the signed-in one and a
     * SingleChatFragment otherwise, passing the user and pos in a Bundle, then hands them all to
     * the adapter and opens at pos. Every fragment receives the same Position value, the index at
     * build time, not its own index.
     */
    private void showInViewPager(ListData listData) {
        Log.i("ChatUserData", userDatas.toString());
        for (UserData userData : userDatas) {
            Log.i("ChatForUserData", userDatas.toString());
            Fragment fragment;
            if (userData.getAccount().equals(InfoUtil.getAccount())) {
                fragment = new PictureFragment();
            } else {
                fragment = new SingleChatFragment();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("UserData", userData);
            bundle.putInt("Position", pos);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapter, pos);
        LazyViewPager.OnPageChangeListener onPageChangeListener = new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // After loading, page changes are the only place pos moves; the menu actions and
                // deFriend read it, so they target the page now shown.
                pos = position;
                Log.i("ChatPosition", "Selected:" + String.valueOf(pos));
                // Recomputes needHidden, rebuilds the menu and refreshes the title for the newly
                // shown user, e.g. swiping to one's own page hides accuse and de-friend.
                needHidden = userDatas.get(pos).getAccount().equals(InfoUtil.getAccount());
                invalidateOptionsMenu();
                showInToolbar(userDatas.get(pos).getName(), userDatas.get(pos).getAccount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.setOnPageChangeListener(onPageChangeListener);
    }

    private void getChatList() {
        // The Intent action selects the data source. Fetched lists replace userDatas; the
        // Notification and LoginSuccess cases fetch one profile and wrap it in a ListData so
        // showInViewPager gets the same kind of input. An unknown action loads nothing and leaves
        // the pager without an adapter.
        switch (getIntent().getAction()) {
            case "ChatFragment":
                listApi.getChatListUser(InfoUtil.getToken())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ListData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed list load shows a network error toast and builds no
                                // pages.
                                ToastUtil.showToast(ChatActivity.this, getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(ListData listData) {
                                userDatas = listData.getData();
                                showInViewPager(listData);
                            }
                        });
                break;
            case "BoyFindFragment":
                // Nearby query with the "M" gender code and coordinates 0.0, 0.0.
                listApi.getNearByUser(InfoUtil.getToken(), BOY, 0.0, 0.0)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ListData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(ChatActivity.this, getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(ListData chatListData) {
                                userDatas = chatListData.getData();
                                showInViewPager(chatListData);
                            }
                        });
                break;
            case "GirlFindFragment":
                // Same query with the "F" code.
                listApi.getNearByUser(InfoUtil.getToken(), GIRL, 0.0, 0.0)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ListData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(ChatActivity.this, getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(ListData chatListData) {
                                userDatas = chatListData.getData();
                                showInViewPager(chatListData);
                            }
                        });
                break;
            case "RankingListFragment":
                // A missing "requestCode" extra falls back to 0, the country ranking.
                int requestCode = getIntent().getIntExtra("requestCode", 0);
                getRankingList(requestCode);
                break;
            case "Notification":
                userApi.getUserInfo(getIntent().getStringExtra("account"))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UserInfoResponse<UserData>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(ChatActivity.this, getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(UserInfoResponse<UserData> userInfoResponse) {
                                // The profile is appended to the still-empty list, giving a
                                // one-page pager; the code "1" and "Success" message match the
                                // shape of a normal list response.
                                userDatas.add(userInfoResponse.getData());
                                ListData listData = new ListData();

                                listData.setCode("1");
                                listData.setMsg("Success");
                                listData.setData(userDatas);

                                showInViewPager(listData);
                            }
                        });
                break;
            case "LoginSuccess":
                // Same single-profile load as the Notification case, for the Intent's account.
                userApi.getUserInfo(getIntent().getStringExtra("account"))
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UserInfoResponse<UserData>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(ChatActivity.this, getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(UserInfoResponse<UserData> userInfoResponse) {
                                userDatas.add(userInfoResponse.getData());
                                ListData listData = new ListData();

                                listData.setCode("1");
                                listData.setMsg("Success");
                                listData.setData(userDatas);

                                showInViewPager(listData);
                            }
                        });
                break;
            default:
                break;
        }
    }

    // requestType: 0 = country, 1 = province, 2 = city
    private void getRankingList(int requestType) {
        // Gender comes from the Intent; exactly one region argument is filled from App and the
        // other two are null, e.g. requestType 1 sends the province with country and city null.
        String gender = getIntent().getStringExtra("gender");
        switch (requestType) {
            case 0:
                listApi.getRankListUser(InfoUtil.getToken(), gender, null, App.getCountry(), null)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ListData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only the country ranking also logs the error, under the
                                // RankingList tag.
                                Log.i("RankingList", e.toString());
                                ToastUtil.showToast(ChatActivity.this, getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(ListData listData) {
                                userDatas = listData.getData();
                                showInViewPager(listData);
                            }
                        });
                break;
            case 1:
                listApi.getRankListUser(InfoUtil.getToken(), gender, App.getProvince(), null, null)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ListData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(ChatActivity.this, getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(ListData listData) {
                                userDatas = listData.getData();
                                showInViewPager(listData);
                            }
                        });
                break;
            case 2:
                listApi.getRankListUser(InfoUtil.getToken(), gender, null, null, App.getCity())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ListData>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToast(ChatActivity.this, getString(R.string.network_error));
                            }

                            @Override
                            public void onNext(ListData listData) {
                                userDatas = listData.getData();
                                showInViewPager(listData);
                            }
                        });
                break;
            // Any other requestType sends no request, leaving the pager empty.
            default:
                break;
        }
    }
}
