/*
 * Drives one payment at a time through a singleton. pay stores the order and listener, restartPay
 * opens UnionActivity on the cashier URL, and the page later calls onPayResult or onPayPageClosed.
 * Both of those hand the outcome to the stored listener. A new pay call overwrites payInfo and
 * listener, so only the latest order is ever reported.
 */
package com.vivo.unionsdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vivo.unionsdk.UnionHelper;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.ui.UnionActivity;
import com.vivo.unionsdk.utils.UrlUtils;

import java.util.HashMap;

public class PayController {
    public interface PayListener {
        void onPayResult(int result, String orderNo, String cpOrderNo);
    }

    private static final PayController INSTANCE = new PayController();
    private VivoPayInfo payInfo;
    private PayListener listener;
    /**
     * Set when the pay page is launched and cleared when a result is delivered. WebActivityTest
     * shows that a page closed after a result adds no cancel.
     */
    private boolean paying;

    public static PayController getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, VivoPayInfo payInfo, PayListener listener) {
        this.payInfo = payInfo;
        this.listener = listener;
        restartPay(activity);
    }

    /**
     * pay must have run first, because payInfo is read without a null check.
     */
    public void restartPay(Activity activity) {
        this.paying = true;
        HashMap params = new HashMap();
        params.put("appId", this.payInfo.getAppId());
        params.put("transNo", this.payInfo.getTransNo());
        params.put("cpOrderNo", this.payInfo.getCpOrderNo());
        Intent intent = new Intent(activity, UnionActivity.class);
        intent.putExtra("pageType", "1");
        // The parameters follow HashMap iteration order, for example appId=app-1, transNo=T-1 and
        // cpOrderNo=cp-1, each URL-encoded after "?".
        intent.putExtra("webUrl", UrlUtils.appendParams(UnionHelper.URL_PAY, params));
        activity.startActivity(intent);
    }

    public void onPayResult(int result, String orderNo, String cpOrderNo) {
        // The flag is cleared before the listener runs, so the listener sees isPaying() return
        // false.
        this.paying = false;
        if (this.listener != null) {
            this.listener.onPayResult(result, orderNo, cpOrderNo);
        }
    }

    public boolean isPaying() {
        return this.paying;
    }

    public void onPayPageClosed(Context context) {
        // Reports result -1 with the stored order numbers. WebActivityTest expects "-1 T-2 cp-2"
        // when the page is destroyed without a result. The Context is not used.
        onPayResult(-1, this.payInfo.getTransNo(), this.payInfo.getCpOrderNo());
    }
}
