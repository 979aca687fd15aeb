/*
 * Settings screen with a checkbox that switches voice output between speaker and headphone, and a
 * logout link. The checkbox starts from the stored mode, and each toggle saves the mode through
 * InfoUtil and then re-runs AudioManagerUtil.init. Logout asks for confirmation first. It then
 * stops HeartPackageService, overwrites the stored token and account, and starts the app's launch
 * activity again.
 */
package com.cynolio.edehou.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cynolio.edehou.R;
import com.cynolio.edehou.activity.base.ToolbarActivity;
import com.cynolio.edehou.service.HeartPackageService;
import com.cynolio.edehou.util.AudioManagerUtil;
import com.cynolio.edehou.util.InfoUtil;
import com.cynolio.edehou.widget.CommonDialog;

public class SettingActivity extends ToolbarActivity {


    @BindView(R.id.logout)
    TextView tvLogout;
    @BindView(R.id.voice_mode)
    CheckBox cbVoiceMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        if (title != null) {
            title.setText(getString(R.string.setting));
        }
        if (toolbar != null) {
            toolbar.setContentInsetsAbsolute(0, 0);
        }
        // Checked means "Speaker" and unchecked means "HeadPhone". Any other stored value leaves
        // the checkbox as the layout sets it.
        switch (InfoUtil.getVoiceMode()) {
            case "Speaker":
                cbVoiceMode.setChecked(true);
                break;
            case "HeadPhone":
                cbVoiceMode.setChecked(false);
                break;
        }
    }

    @Override
    protected void initEvent() {
        cbVoiceMode.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    InfoUtil.setVoiceMode("Speaker");
                } else {
                    InfoUtil.setVoiceMode("HeadPhone");
                }
                // init runs only after the new mode has been saved.
                AudioManagerUtil.init(getApplicationContext());
            }
        });
    }

    @OnClick(R.id.logout)
    protected void onClick(View v) {
        CommonDialog.normalDialog(this, "是否退出登录？", new CommonDialog.onNormalListener() {
            @Override
            public void onClick() {
                stopService(new Intent(SettingActivity.this, HeartPackageService.class));
                // Token and account are overwritten with InfoUtil.GET_NULL rather than removed.
                InfoUtil.setToken(InfoUtil.GET_NULL);
                InfoUtil.setAccount(InfoUtil.GET_NULL);
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(SettingActivity.this.getBaseContext().getPackageName());
                // FLAG_ACTIVITY_CLEAR_TOP finishes any activities above the launch activity if it
                // is already in the task, so Back does not return here.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }

    /**
     * Nothing to fetch; this screen only reads and writes local settings.
     */
    @Override
    protected void loadData() {
    }


}
