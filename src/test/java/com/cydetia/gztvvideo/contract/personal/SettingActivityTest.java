/*
 * Checks that picking the first live engine in settings stores live_ijk, and that the EXO live
 * screen then switches the global GSY player factory to the IJK manager. The factory is first set
 * to the EXO manager, so the final assertion can only pass if the live screen changed it.
 */
package com.cydetia.gztvvideo.contract.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.live.EXOTVLiveActivity;
import com.cydetia.gztvvideo.model.Model;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;

import org.junit.Test;
import org.robolectric.Robolectric;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

public class SettingActivityTest extends AppTest {

    @Test
    public void chosenLiveEngineIsStoredAndUsedByLive() {
        PlayerFactory.setPlayManager(Exo2PlayerManager.class);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RadioGroup engines = s.findViewById(R.id.setting_live_player);
        // With the factory on EXO, the second radio button starts checked.
        assertTrue(((RadioButton) engines.getChildAt(1)).isChecked());
        engines.getChildAt(0).performClick();
        assertEquals("live_ijk", Model.getData().getLivePlayerIndex(s));

        Robolectric.buildActivity(EXOTVLiveActivity.class).setup();
        assertTrue(PlayerFactory.getPlayManager() instanceof IjkPlayerManager);
    }
}
