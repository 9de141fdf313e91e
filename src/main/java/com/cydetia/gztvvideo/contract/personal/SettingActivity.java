/*
 * Shows the live-player choice as a radio group whose children map by position to LIVE_PLAYERS.
 * The stored choice is checked and focused on create, and the matching string is saved whenever
 * the check changes.
 */
package com.cydetia.gztvvideo.contract.personal;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.BaseActivity;
import com.cydetia.gztvvideo.model.Model;

import java.util.Arrays;

//设置：直播播放器
public class SettingActivity extends BaseActivity {
    private static final String[] LIVE_PLAYERS = {"live_ijk", "live_EXO", "live_ALI"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        RadioGroup group = findViewById(R.id.setting_live_player);
        // This is -1 when the stored value is none of the three, which leaves nothing checked.
        int index = Arrays.asList(LIVE_PLAYERS).indexOf(Model.getData().getLivePlayerIndex(this));
        if (index >= 0) {
            group.check(group.getChildAt(index).getId());
            group.getChildAt(index).requestFocus();
        }
        group.setOnCheckedChangeListener((g, checkedId) ->
                Model.getData().setLivePlayerIndex(this, LIVE_PLAYERS[g.indexOfChild(g.findViewById(checkedId))]));
    }
}
