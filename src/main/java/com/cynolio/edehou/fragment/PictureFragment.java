/*
 * Shows the picture of the user passed in the "UserData" argument and lets the user replace it.
 * The upload button opens a system image picker, and the chosen image goes to a crop screen. The
 * cropped file is then read, Base64-encoded and sent to the server. Afterwards the user is fetched
 * again and the returned avatar is loaded with Glide; a default drawable is used when the link is
 * blank.
 */
package com.cynolio.edehou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.util.StringUtils;
import com.bumptech.glide.Glide;
import com.cynolio.edehou.R;
import com.cynolio.edehou.data.Response;
import com.cynolio.edehou.data.UserData;
import com.cynolio.edehou.data.UserInfoResponse;
import com.cynolio.edehou.fragment.base.BaseFragment;
import com.cynolio.edehou.util.Base64Util;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.util.ToastUtil;
import com.cynolio.edehou.util.UCropUtil;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * ChatActivity's page for one's own account: shows one's picture; a picked image is cropped,
 * uploaded and then shown.
 */
public class PictureFragment extends BaseFragment {
    /**
     * Request code for the picker result. It must differ from UCrop.REQUEST_CROP so that
     * onActivityResult can tell the two results apart.
     */
    private static final int PICK_IMAGE = 0x201;

    @BindView(R.id.image_view)
    ImageView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_picture;
    }

    @Override
    protected void initView() {
        UserData userData = (UserData) getArguments().getSerializable("UserData");
        // A null UserData passes null here, so the placeholder drawable is shown.
        showPicture(userData == null ? null : userData.getAvatar());
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void loadData() {

    }

    private void showPicture(String avatar) {
        // isBlank treats null, empty and whitespace-only links alike, so all of them show the
        // bundled drawable instead of a failed load.
        if (StringUtils.isBlank(avatar)) {
            Glide.with(getActivity()).load(R.drawable.ic_avatar_change).into(imageView);
        } else {
            Glide.with(getActivity()).load(avatar).into(imageView);
        }
    }

    @OnClick(R.id.bt_upload)
    protected void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and cancelled crops stop here, so neither step runs without data.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PICK_IMAGE) {
            // The crop screen is started with this fragment, so its result is expected back here
            // under UCrop.REQUEST_CROP.
            UCropUtil.startUCropActivity(getActivity(), this, data.getData());
        } else if (requestCode == UCrop.REQUEST_CROP) {
            uploadPicture(UCrop.getOutput(data));
        }
    }

    /**
     * Sends the cropped picture, then fetches the user again to show the picture the server now
     * serves.
     */
    private void uploadPicture(Uri uri) {
        String avatar;
        try {
            // The whole file is read into memory and encoded with the URL-safe Base64 variant. Any
            // failure while reading shows the upload-failed toast and sends nothing.
            avatar = Base64Util.encryptUrlSafeBASE64(readBytes(uri));
        } catch (Exception e) {
            ToastUtil.showToast(getActivity(), getString(R.string.upload_fail));
            return;
        }
        // getUserInfo runs only after updateAvatar emits, whatever code that reply carries, so the
        // picture shown afterwards is the one the server returns then. An error in either request
        // goes to onError.
        userApi.updateAvatar(InfoUtil.getToken(), avatar)
                .flatMap(new Func1<Response, Observable<UserInfoResponse<UserData>>>() {
                    @Override
                    public Observable<UserInfoResponse<UserData>> call(Response response) {
                        return userApi.getUserInfo(InfoUtil.getAccount());
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoResponse<UserData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast(getActivity(), getString(R.string.upload_fail));
                    }

                    @Override
                    public void onNext(UserInfoResponse<UserData> userInfoResponse) {
                        // getData() is the refreshed user. Its link goes through showPicture, so a
                        // blank link falls back to the placeholder.
                        showPicture(userInfoResponse.getData().getAvatar());
                    }
                });
    }

    /**
     * Copies the stream in chunks of at most 8192 bytes until read returns -1. For example, a
     * 20000-byte file can arrive as 8192 + 8192 + 3616 bytes.
     */
    private byte[] readBytes(Uri uri) throws Exception {
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
