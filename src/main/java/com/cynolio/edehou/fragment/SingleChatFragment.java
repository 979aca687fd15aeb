/*
 * Shows a one-to-one voice chat screen with another user: the peer's avatar, distance or
 * last-online text and id at the top, and the message history of an IM conversation below. On each
 * resume it reads the peer from the fragment arguments, asks the server whether chatting is
 * allowed until it gets an answer, logs into the IM kit, opens the conversation for the peer
 * account and loads its latest messages into a ChatAdapter. A finished recording is checked
 * against the cached relation code and then against a fresh server answer before the audio is sent
 * on the conversation; other codes show a dialog instead. IM callbacks hand their view work to a
 * main-looper Handler. The message listener is attached once messages load and removed in onStop,
 * and page requests held in a CompositeSubscription are cleared in onDestroy.
 */
package com.cynolio.edehou.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.IYWMessageListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationCreater;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.util.StringUtils;
import com.bumptech.glide.Glide;
import com.cynolio.edehou.App;
import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.RechargeActivity;
import com.cynolio.edehou.adapter.ChatAdapter;
import com.cynolio.edehou.data.IsCanChatData;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.fragment.base.RecyclerFragment;
import com.cynolio.edehou.util.AudioPlayerUtil;
import com.cynolio.edehou.util.DistanceUtil;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.MD5Util;
import com.cynolio.edehou.util.OnlineInfoUtil;
import com.cynolio.edehou.util.ToastUtil;
import com.cynolio.edehou.widget.AudioRecorderButton;
import com.cynolio.edehou.widget.CommonDialog;
import com.cynolio.edehou.widget.FullyLinearLayoutManager;
import com.cynolio.edehou.widget.SpaceItemDecoration;

import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Description: 私信Fragment
 */
public class SingleChatFragment extends RecyclerFragment {
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.tv_user_id)
    TextView tvUserId;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    /**
     * Recording button; the finish listener set in initEvent is the only path that leads to
     * sending a voice message.
     */
    @BindView(R.id.bt_voice)
    AudioRecorderButton btAudioRecorder;
    //获取该用户对象
    private UserData userData;
    /**
     * Peer account copied from userData in requestData. It is the target of every chat API call
     * and the conversation id in initIM, so it must be set before initIM runs.
     */
    private String account;
    /**
     * Avatar URL from userData. When it is blank, loadAccountAndBackground fetches user info. The
     * fetched value is not stored back here, so a blank avatar causes a fetch on every resume.
     */
    private String avatar;
    private AudioPlayerUtil audioPlayer;
    /**
     * Passed as the timeout argument of sendMessage for every voice message.
     */
    private static final int TIMEOUT = 1000;

    /**
     * Passed as the mime-type argument of createAudioMessage for every voice message sent.
     */
    private static final String MIME_TYPE = "amr";
    /**
     * 与当前用户IM会话
     */
    private YWConversation conversation;
    /**
     * Reassigned in initIM on every resume; supplies the login service and the contact service.
     */
    private YWIMKit ywimKit;
    /**
     * 消息的列表
     */
    private List<YWMessage> msgList;
    /**
     * 语音时长
     */
    private float duration;

    public long voiceSize;
    public String voicePath;
    /**
     * Bound to the main looper, so IM callbacks can post adapter and RecyclerView work onto the UI
     * thread whatever thread they arrive on.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Rebuilt in loadIMData each time messages load and null until then, which is why
     * getMoreConversationList checks it. The message listener is added in the same method, right
     * after the adapter is set, so its callbacks can use it unchecked.
     */
    private ChatAdapter adapter;
    /**
     * 与登录用户的关系
     */
    private int relation = 0;
    /**
     * 页面的加载请求，销毁时取消
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_single;
    }

    @Override
    protected void initView() {
        super.initView();

        //禁止RecyclerView自己的滑动
        FullyLinearLayoutManager linearLayoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // The null check lets the list be absent from the layout without failing here.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            // A raw pixel count handed to SpaceItemDecoration; it is not scaled by screen density.
            int spacingInPixels = 30;
            recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        }
    }

    /**
     * Pull-to-refresh handler. Besides the base refresh it asks the loader for older messages, and
     * getMoreConversationList clears the refresh state when they arrive. It needs conversation,
     * which exists only after onResume has run initIM.
     */
    @Override
    public void requestDataRefresh() {
        super.requestDataRefresh();
        getMoreConversationList();
    }

    @Override
    protected void initEvent() {
        btAudioRecorder.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            /*
            录制结束后，判断当前的关系
             */
            @Override
            public void onFinish(float seconds, String filePath, long size) {
                // relation holds the value last cached by isCanChat or chatWith. Before any answer
                // arrives it keeps its default 0. Only 0 leads on to sending, and even then
                // chatWith asks the server again, so a stale 0 cannot send by itself. Codes 4 and
                // 5 are set only by chatWith, and an unlisted code does nothing.
                switch (relation) {
                    case -1:
                        ToastUtil.showToast(getActivity(), "未知异常");
                        break;
                    case 0:
                        chatWith(seconds, filePath, size);
                        break;
                    case 1:
                        // The dialogs for 1, 2 and 3 only acknowledge the state; their confirm
                        // handlers run nothing.
                        CommonDialog.cusNormalDialog(getActivity(), getString(R.string.accuse_recharge_describe), getString(R.string.enter), new CommonDialog.OnCusNormalDialogListener() {
                            @Override
                            public void onPositive() {
                            }
                        });
                        break;
                    //用户主动拉黑
                    case 2:
                        CommonDialog.cusNormalDialog(getActivity(), getString(R.string.defriend_positive_describe), getString(R.string.enter), new CommonDialog.OnCusNormalDialogListener() {
                            @Override
                            public void onPositive() {
                            }
                        });
                        break;
                    //被拉黑
                    case 3:
                        CommonDialog.cusNormalDialog(getActivity(), getString(R.string.defriend_passive_describe), getString(R.string.enter), new CommonDialog.OnCusNormalDialogListener() {
                            @Override
                            public void onPositive() {
                            }
                        });
                        break;
                    case 4:
                        // Codes 4 and 5 offer a recharge: the positive button opens
                        // RechargeActivity and the other button only closes the dialog.
                        CommonDialog.cusNormalDialogWithCancel(getActivity(), getString(R.string.aidou_say_hello_recharge_describe), getString(R.string.recharge), getString(R.string.i_know), new CommonDialog.OnCusNormalDialogWithCancelListener() {
                            @Override
                            public void onPositive() {
                                startActivity(new Intent(getActivity(), RechargeActivity.class));
                            }

                            @Override
                            public void onPassive() {

                            }
                        });
                        break;
                    case 5:
                        CommonDialog.cusNormalDialogWithCancel(getActivity(), getString(R.string.aidou_send_voice_recharge_describe), getString(R.string.recharge), getString(R.string.i_know), new CommonDialog.OnCusNormalDialogWithCancelListener() {
                            @Override
                            public void onPositive() {
                                startActivity(new Intent(getActivity(), RechargeActivity.class));
                            }

                            @Override
                            public void onPassive() {

                            }
                        });
                        break;
                }

            }


        });
    }

    /**
     * 录制完后先进行一次与用户的交谈，如果由于绝交，账号拉黑，举报等问题发送语音失败，则不进行发送
     */
    private void chatWith(final float seconds, final String filePath, final long size) {
        // Asks the server, with the session token, whether a message to account is allowed now,
        // and updates relation from the answer. Only type "0" sends the voice; each other listed
        // type shows the same dialog as the cached path in initEvent. Unlike isCanChat, this
        // subscription is not added to mCompositeSubscription, so onDestroy does not cancel it.
        String sessionId = InfoUtil.getToken();
        chatApi.chatWith(sessionId, account).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IsCanChatData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast. relation keeps its previous value
                        // and the recording is not sent.
                        ToastUtil.showToast(App.getApp(), App.getApp().getString(R.string.network_error));
                    }

                    @Override
                    public void onNext(IsCanChatData isCanChatData) {
                        Log.i("SendVoice","consumeAiDou");
                        switch (isCanChatData.getType()) {//用户与当前用户的关系状态
                            case "-1":
                                relation = -1;
                                break;
                            case "0":
                                relation = 0;
                                // Duration and size are narrowed to int. A 3.7-second recording is
                                // sent with a duration of 3, and a size above Integer.MAX_VALUE
                                // would keep only its low 32 bits.
                                sendVoice(filePath, (int) seconds,(int)size, MIME_TYPE);
                                break;
                            //举报不能发消息
                            case "1":
                                relation = 1;
                                CommonDialog.cusNormalDialog(getActivity(), getString(R.string.accuse_recharge_describe), getString(R.string.enter), new CommonDialog.OnCusNormalDialogListener() {
                                    @Override
                                    public void onPositive() {
                                    }
                                });
                                break;
                            //拉黑不能发消息
                            case "2":
                            case "3":
                                // Types 2 and 3 share one branch. parseInt turns "2" into 2, which
                                // picks the defriend_positive text; "3" picks defriend_passive.
                                relation = Integer.parseInt(isCanChatData.getType());
                                CommonDialog.cusNormalDialog(getActivity(), getString(relation == 2 ? R.string.defriend_positive_describe : R.string.defriend_passive_describe), getString(R.string.enter), new CommonDialog.OnCusNormalDialogListener() {
                                    @Override
                                    public void onPositive() {
                                    }
                                });
                                break;
                            //爱豆不足*不能发消息
                            case "4":
                                relation = 4;
                                CommonDialog.cusNormalDialogWithCancel(getActivity(), getString(R.string.aidou_say_hello_recharge_describe), getString(R.string.recharge), getString(R.string.i_know), new CommonDialog.OnCusNormalDialogWithCancelListener() {
                                    @Override
                                    public void onPositive() {
                                        startActivity(new Intent(getActivity(), RechargeActivity.class));
                                    }

                                    @Override
                                    public void onPassive() {

                                    }
                                });
                                break;
                            //爱豆不足**不能发消息
                            case "5":
                                relation = 5;
                                CommonDialog.cusNormalDialogWithCancel(getActivity(), getString(R.string.aidou_send_voice_recharge_describe), getString(R.string.recharge), getString(R.string.i_know), new CommonDialog.OnCusNormalDialogWithCancelListener() {
                                    @Override
                                    public void onPositive() {
                                        startActivity(new Intent(getActivity(), RechargeActivity.class));
                                    }

                                    @Override
                                    public void onPassive() {

                                    }
                                });
                                break;
                        }
                    }
                });
    }

    @Override
    protected void loadData() {

    }

    /**
     * The whole load runs on every resume, not once: the arguments are re-read, the IM login
     * repeats and messages reload into a new adapter. The fragment must be created with arguments
     * holding the peer UserData under the key "UserData".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
        }
        userData = (UserData) getArguments().get("UserData");
        requestData();
    }


    /**
     * 加载相应数据并更改相应的状态
     */
    protected void requestData() {
        if (userData != null) {
            Log.i("FragmentOnResume", userData.toString());
        }
        //获取头像
        if (userData != null) {
            // account is copied here before loadAccountAndBackground, isCanChat and initIM, which
            // all read it.
            account = userData.getAccount();
            avatar = userData.getAvatar();
            //距离为0则显示离线时间
            if (userData.getDistance() == 0.0) {
                // This is an exact comparison: only a distance of exactly 0.0 takes this branch,
                // and any other value, however small, shows the range text.
                tvInfo.setText(OnlineInfoUtil.getLogOutTime(userData.getLogOutTime()));
            } else {
                // The range text and the last-online text are joined with " * ". For example, a
                // range text R and a time text T display as "R * T".
                String distance = DistanceUtil.concreteToRange(getActivity(), userData.getDistance()) + " * " + (OnlineInfoUtil.getLogOutTime(userData.getLogOutTime()));
                tvInfo.setText(distance);
            }
            tvUserId.setText(getString(R.string.user_id) + userData.getId());
        }
        //加载头像背景
        loadAccountAndBackground();
        //是否可以聊天
        if (!isCanChatjudge) {
            // isCanChatjudge becomes true only in a successful onNext. After an error the check
            // runs again on the next resume; after a success it never runs again for this fragment
            // instance.
            isCanChat();
        }

        // initIM must run before getConversationList, because it assigns conversation and
        // getConversationList reads it at once.
        initIM();
        getConversationList();
    }

    /**
     * Guards isCanChat so that the permission check is not repeated on later resumes once an
     * answer has arrived.
     */
    private boolean isCanChatjudge = false;

    /**
     * 判断是否能私信
     */
    private void isCanChat() {
        // Fills relation from the server's first check. Unlike chatWith it shows no dialogs, and
        // types "4" and "5" match no case, so relation keeps its old value. Only type "0" goes on
        // to isRemind. Errors are ignored, which leaves relation at its default 0.
        String sessionId = InfoUtil.getToken();
        mCompositeSubscription.add(chatApi.isCanChat(sessionId, account).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<IsCanChatData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(IsCanChatData isCanChatData) {
                        isCanChatjudge = true;
                        switch (isCanChatData.getType()) {//用户与当前用户的关系状态
                            case "-1":
                                relation = -1;
                                break;
                            case "0":
                                relation = 0;
                                isRemind();
                                break;
                            case "1":
                                relation = 1;
                                break;
                            case "2":
                                relation = 2;
                                break;
                            case "3":
                                relation = 3;
                                break;
                        }
                    }
                }));
    }

    /**
     * 判断是否需要弹出警示信息
     */
    private void isRemind() {
        // A code "1" with a non-empty message shows that server text in a dialog whose positive
        // button calls notRemind. Code "-1" shows a network toast, and any other code does
        // nothing.
        mCompositeSubscription.add(chatApi.isRemind(InfoUtil.getToken(), account).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                            case "-1":
                                ToastUtil.showToast(getActivity(), getString(R.string.network_error));
                                break;
                            case "1":
                                if (!response.getMsg().equals("")) {
                                    CommonDialog.cusNormalDialogWithCancel(getActivity(), response.getMsg(), getString(R.string.not_remind), getString(R.string.i_know), new CommonDialog.OnCusNormalDialogWithCancelListener() {
                                        @Override
                                        public void onPositive() {
                                            notRemind();
                                        }

                                        @Override
                                        public void onPassive() {

                                        }
                                    });
                                }
                                break;
                        }
                    }
                }));
    }

    /**
     * 不再提醒
     */
    private void notRemind() {
        // The request's result and any error are ignored, and the subscription is not tracked in
        // mCompositeSubscription, so onDestroy does not cancel it.
        chatApi.notRemind(InfoUtil.getToken(), account).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Response>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Response response) {
                    }
                });
    }


    /**
     * 加载头像背景
     */
    private void loadAccountAndBackground() {
        // gender is read before the request so the callback can pick a default drawable. Values
        // other than "F" and "M" leave the image unchanged.
        final String gender = userData.getSex();
        //头像为空时先获取用户信息
        if (StringUtils.isBlank(avatar)) {
            mCompositeSubscription.add(userApi.getUserInfo(account).subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Response<UserData>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Response<UserData> userDataResponse) {
                            // This local shadows the avatar field, so the field stays blank after
                            // the fetch.
                            String avatar = userDataResponse.getData().getAvatar();
                            Log.i("SingleChatFragment", avatar + " " + StringUtils.isBlank(avatar));
                            if (StringUtils.isBlank(avatar)) {
                                switch (gender) {
                                    case "F":
                                        Glide.with(getActivity()).load(R.drawable.ic_avatar_girl).into(imageView);
                                        break;
                                    case "M":
                                        Glide.with(getActivity()).load(R.drawable.ic_avatar_boy).into(imageView);
                                        break;
                                }
                            } else {
                                Glide.with(getActivity()).load(avatar).into(imageView);
                            }
                        }
                    }));

        } else {
            //加载头像
            Glide.with(getActivity()).load(avatar).into(imageView);
        }
    }

    /**
     * 这里应加载已经存在的会话
     */
    private void loadIMData() {
        // A fresh adapter is built over msgList and the list scrolls to its last item; with an
        // empty list the position passed is -1. The listener is added only after the adapter
        // exists because its callbacks use the adapter directly. onStop removes it, and the next
        // resume adds it again through this method.
        adapter = new ChatAdapter(getActivity(), msgList);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
            recyclerView.scrollToPosition(msgList.size() - 1);
            setRefresh(false);
        }
        conversation.getMessageLoader().addMessageListener(mMessageListener);
    }


    private void initIM() {
        /**
         * 初始化IMKit
         */
        String userId = InfoUtil.getAccount();
        String password = MD5Util.md5("YOUR_PASSWORD_SALT" + InfoUtil.getAccount());
        String appKey = "YOUR_IM_APP_KEY";
        ywimKit = YWAPI.getIMKitInstance(userId, appKey);
        // Two handles are created for the same account: the kit supplies login and the core
        // supplies the conversation service. The conversation is created at once and does not wait
        // for login, whose outcome arrives only through the callback.
        imCore = YWAPI.createIMCore(InfoUtil.getAccount(), appKey);
        /**
         * 登录部分
         */
        IYWLoginService loginService = ywimKit.getLoginService();
        YWConversationCreater conversationCreater = imCore.getConversationService().getConversationCreater();
        conversation = conversationCreater.createConversationIfNotExist(account);
        /**
         * 阿里云的登录
         */
        YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, password);
        // The login result is only logged, and getConversationList, called right after initIM,
        // does not wait for it.
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                Log.i("IYWLoginService", "success");
                Log.i("IYMLoginService", Arrays.toString(result));
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                Log.i("IYWLoginService", String.valueOf(progress));
            }

            @Override
            public void onError(int errCode, String description) {
                Log.i("IYWLoginService", description);
            }
        });
    }


    /**
     * Assigned in initIM; it is the source of the conversation creator used for the peer
     * conversation.
     */
    private YWIMCore imCore;


    /**
     * 加载聊天界面
     */
    private void loadUI() {
        IYWContactService iywContactService = ywimKit.getContactService();
        IYWContact iywContact = iywContactService.getWXIMContact(account);
        String contactKey = iywContact.getAppKey();
        Intent intent = ywimKit.getChattingActivityIntent(account, contactKey);
        startActivity(intent);
    }

    /**
     * 发送语音 非阻塞若有返回结果则调用IWxCallback回调
     *
     * @param duration 声音时间
     */
    private void sendVoice(String filePath, int duration, int size, String mimeType) {
        // Wraps the recorded file in an audio message and sends it on conversation. The call
        // returns at once, and its callback only logs, so a failed send shows nothing on screen.
        YWMessage message = YWMessageChannel.createAudioMessage(filePath, duration, size, mimeType);
        conversation.getMessageSender().sendMessage(message, TIMEOUT, new IWxCallback() {

            @Override
            public void onSuccess(Object... result) {
                Log.i("SendVoice", Arrays.toString(result));
            }

            @Override
            public void onProgress(int progress) {
                Log.i("SendVoice", String.valueOf(progress));
            }

            @Override
            public void onError(int errCode, String description) {
                Log.i("SendVoice", description);
            }
        });
    }

    /**
     * 获取会话
     */
    private void getConversationList() {
        // Asks the loader for 20 messages. The returned list is kept as msgList, and on success
        // the callback moves to the main thread to build the adapter. Errors and progress are
        // ignored, so a failed load leaves the list without an adapter.
        msgList = conversation.getMessageLoader().loadMessage(20, new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadIMData();
                    }
                });
            }

            @Override
            public void onError(int errCode, String description) {
            }

            @Override
            public void onProgress(int progress) {
            }

        });
    }

    /**
     * The two update callbacks do the same work: refresh the whole adapter and jump to the newest
     * message. Typing-status events are ignored.
     */
    private IYWMessageListener mMessageListener = new IYWMessageListener() {
        @Override
        public void onInputStatus(byte status) {
        }

        @Override
        public void onItemUpdated() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    if (recyclerView != null)
                        recyclerView.scrollToPosition(msgList.size() - 1);
                }
            });
        }

        @Override
        public void onItemComing() {
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    if (recyclerView != null)
                        recyclerView.scrollToPosition(msgList.size() - 1);
                }
            });
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // conversation is null until initIM has run in onResume.
        if (conversation != null)
            conversation.getMessageLoader().removeMessageListener(mMessageListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear cancels only the requests added to the composite (isCanChat, isRemind and the
        // user-info fetch) and leaves the composite usable.
        mCompositeSubscription.clear();
    }


    private void getMoreConversationList() {
        // Loads older messages through the same loader. On success it clears the refresh state,
        // redraws if the adapter exists and scrolls to the last position of msgList. Errors are
        // ignored, which leaves the refresh state unchanged.
        conversation.getMessageLoader().loadMoreMessage(new IWxCallback() {
            @Override
            public void onSuccess(Object... result) {
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setRefresh(false);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        if (recyclerView != null)
                            recyclerView.scrollToPosition(msgList.size() - 1);
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onError(int errCode, String description) {
            }
        });
    }


    /**
     * Returns the peer's user id for a P2P conversation, and an empty string for null or for any
     * other conversation type.
     */
    public String getUserIdFromConversation(YWConversation conversation) {
        if (conversation == null) {
            return "";
        } else if (conversation.getConversationType() == YWConversationType.P2P) {
            YWP2PConversationBody body = (YWP2PConversationBody) conversation.getConversationBody();
            final IYWContact contact = body.getContact();
            return contact.getUserId();
        }
        return "";
    }
}
