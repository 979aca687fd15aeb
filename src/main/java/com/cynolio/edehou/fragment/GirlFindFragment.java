/*
 * Lists nearby female users from the list API and opens ChatActivity when one is tapped. On resume
 * it either waits for a location fix, stores it in App and loads for that position, or loads at
 * once with 0.0 coordinates. Pull-to-refresh reloads only when App holds a non-zero position, and
 * every RxBus event reloads with 0.0 coordinates. Each load copies the response into one shared
 * list. The adapter is created on the first response and only notified after that. Subscriptions
 * collect in one CompositeSubscription, which is cleared on pause and unsubscribed on destroy.
 */
package com.cynolio.edehou.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.util.StringUtils;
import com.bumptech.glide.Glide;
import com.cynolio.edehou.App;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.ChatActivity;
import com.cynolio.edehou.data.ListData;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.fragment.base.RecyclerFragment;
import com.cynolio.edehou.util.DistanceUtil;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.LocationUtil;
import com.cynolio.edehou.util.OnlineInfoUtil;
import com.cynolio.edehou.util.RxBus;
import com.cynolio.edehou.util.ToastUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GirlFindFragment extends RecyclerFragment {

    private CommonAdapter<UserData> adapter;
    /**
     * Sex filter sent to getNearByUser.
     */
    private static final String GIRL = "F";
    private double latitude;
    private double longitude;

    /**
     * The one list the adapter holds. It is refilled in place, so notifyDataSetChanged is enough
     * after the first response.
     */
    private List<UserData> datas = new ArrayList<>();
    /**
     * Main-looper handler used to move location callbacks onto the UI thread before loadChatList
     * touches views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private CompositeSubscription mCompositeSubscription;


    @Override
    public void requestDataRefresh() {
        super.requestDataRefresh();
        // Reloads from App's latitude and longitude once both are non-zero. Otherwise it just stops
        // the spinner.
        if (App.getLatitude() != 0 && App.getLongitude() != 0) {
            loadChatList(App.getLatitude(), App.getLongitude());
        } else {
            setRefresh(false);
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {
    }

    /**
     * Requests users of sex GIRL near the given coordinates. The spinner starts here and is
     * stopped in both onNext and onError. The log prints App's stored position, which can differ
     * from the arguments; for example, onResume and the bus pass 0.0 while App may hold a fix.
     */
    public void loadChatList(double latitude, double longitude) {
        setRefresh(true);
        Log.i("Distance", "loadGirlChatList" + InfoUtil.getToken() + App.getLatitude() + " " + App.getLongitude());
        addSubscription(listApi.getNearByUser(InfoUtil.getToken(), GIRL, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ListData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        setRefresh(false);
                        Log.i("UserData", e.toString());
                    }

                    @Override
                    public void onNext(final ListData listData) {
                        setRefresh(false);
                        // Entries are copied one by one instead of replacing the list, because the
                        // adapter keeps a reference to this exact list object.
                        datas.clear();
                        for (int i = 0; i < listData.getData().size(); i++) {
                            datas.add(listData.getData().get(i));
                        }
                        // Later responses only refresh the rows. The click handler keeps the
                        // listData of the response that created the adapter.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new CommonAdapter<UserData>(getContext(), R.layout.item_recycler_find, datas) {
                                @Override
                                protected void convert(final ViewHolder holder, final UserData userData, final int position) {
                                    // Avatar URLs load with ic_avatar_girl as the error image.
                                    // With no URL, the current user's own row shows
                                    // ic_avatar_change and any other row shows ic_avatar_girl.
                                    if (!StringUtils.isBlank(userData.getAvatar())) {
                                        Glide.with(getActivity())
                                                .load(userData.getAvatar())
                                                .error(R.drawable.ic_avatar_girl)
                                                .thumbnail(0.2f)
                                                .into((ImageView) holder.getView(R.id.image));
                                    } else {
                                        if (userData.getAccount().equals(InfoUtil.getAccount())) {
                                            Glide.with(getActivity())
                                                    .load(R.drawable.ic_avatar_change)
                                                    .thumbnail(0.02f)
                                                    .into((ImageView) holder.getView(R.id.image));
                                        } else {
                                            Glide.with(getActivity())
                                                    .load(R.drawable.ic_avatar_girl)
                                                    .thumbnail(0.02f)
                                                    .into((ImageView) holder.getView(R.id.image));
                                        }
                                    }
                                    String logOutTime = OnlineInfoUtil.getLogOutTime(userData.getLogOutTime());
                                    String distance = DistanceUtil.concreteToRange(getActivity(), userData.getDistance());
                                    // Range and last-seen text are always joined with "*".
                                    // Distance 0 gets no special case here, unlike the chat list.
                                    String text = distance + "*" + logOutTime;
                                    Log.i("HolderText", text);
                                    holder.setText(R.id.text, text);
                                    //设置点击事件
                                    holder.setOnClickListener(R.id.frame_layout, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent;
                                            // Both branches open ChatActivity with the same
                                            // account, name, avatar, List, position and action.
                                            // Only rows of other users also pass "gender".
                                            if (userData.getAccount().equals(InfoUtil.getAccount())) {
                                                intent = new Intent(getActivity(), ChatActivity.class);
                                                intent.putExtra("account", userData.getAccount());
                                                intent.putExtra("avatar", userData.getAvatar());

                                                intent.putExtra("name", userData.getName());
                                                intent.putExtra("List", listData);
                                                intent.setAction("GirlFindFragment");
                                                intent.putExtra("position", position);
                                            } else {
                                                intent = new Intent(getActivity(), ChatActivity.class);
                                                intent.putExtra("account", userData.getAccount());
                                                intent.putExtra("name", userData.getName());
                                                intent.putExtra("avatar", userData.getAvatar());
                                                intent.putExtra("gender", userData.getSex());
                                                intent.putExtra("List", listData);
                                                intent.setAction("GirlFindFragment");
                                                intent.putExtra("position", position);
                                            }

                                            startActivity(intent);
                                        }
                                    });
                                }
                            };
                            if (recyclerView != null) {
                                recyclerView.setAdapter(adapter);
                            }
                        }
                    }
                }));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_girl;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("GirlFindFragment", "OnResume");
        // A token equal to InfoUtil.GET_NULL takes the location path. The listener stores the fix
        // in App and posts a load, while type -1 shows a location-error toast and loads nothing.
        // Any other token loads at once with 0.0, 0.0.
        if (InfoUtil.getToken().equals(InfoUtil.GET_NULL)) {
            LocationUtil.getInstance().setListener(new LocationUtil.EdeHouPositionListener() {
                @Override
                public void onPosition(double latitude, double longitude, String country, String province, String city, int type) {
                    if (type != -1) {
                        App.setLatitude(latitude);
                        App.setLongitude(longitude);
                        App.setCountry(country);
                        App.setCity(city);
                        App.setProvince(province);
                        // handler.post runs loadChatList on the main looper, whichever thread
                        // delivers the position.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadChatList(App.getLatitude(), App.getLongitude());
                            }
                        });
                    } else {
                        ToastUtil.showToast(getActivity(),getString(R.string.location_error));
                    }
                }
            });
        } else {
            loadChatList(0.0, 0.0);
        }
        // A bus subscription is added on every resume and released on pause. Each bus event of any
        // type reloads the list.
        registerRxBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCompositeSubscription != null) {
            // clear() ends the bus subscription and any load still in flight. The composite stays
            // usable, so the next onResume can add to it again.
            mCompositeSubscription.clear();
        }
    }

    private void registerRxBus() {
        Subscription subscription = RxBus.getInstance().toObserverable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        Log.i("Refresh", "GirlFind");
                        // Reloads with 0.0, 0.0 rather than App's stored position.
                        loadChatList(0.0, 0.0);
                    }
                });

        addSubscription(subscription);
    }

    /**
     * Creates the composite on first use. Every load and bus subscription passes through here so
     * that onPause and onDestroy can end them.
     */
    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(subscription);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bus subscription and any reload collected by addSubscription().
        if (mCompositeSubscription != null) {
            // Unlike clear(), unsubscribe() leaves the composite unsubscribed, so anything added
            // to it later is unsubscribed at once.
            this.mCompositeSubscription.unsubscribe();
        }
    }
}
