/*
 * Checks the VIP screen for an account that server() granted 365 days. The state line must show
 * the end date taken from that account's endTime, and the service QR image must finish loading
 * through Glide.
 */
package com.cydetia.gztvvideo.contract.vip;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.cydetia.gztvvideo.AppTest;
import com.cydetia.gztvvideo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipNewActivityTest extends AppTest {

    @Test
    public void showsVipEndDateAndServiceQrFromSettings() {
        server().grantVip("13800000001", 365);
        login("13800000001");
        VipNewActivity a = Robolectric.buildActivity(VipNewActivity.class).setup().get();
        // endTime counts seconds, hence the factor of 1000 to get the milliseconds that Date
        // takes.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(server().account("13800000001").endTime * 1000));
        assertEquals("会员" + end + "到期", ((TextView) a.findViewById(R.id.vip_state)).getText().toString());
        ImageView qr = a.findViewById(R.id.vip_qr_code);
        waitUntil("QR loaded from kf_url", () -> {
            // Glide keeps the view's current Request in this tag. isComplete is true only after
            // that request has finished successfully.
            Object r = qr.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
            return r instanceof Request && ((Request) r).isComplete();
        });
    }
}
