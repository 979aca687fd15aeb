// Stand-in for the payment SDK: answers unpaid. A small in-process replacement written from this app's calls;
// only a test's own call to answerPaidForTest(true) makes it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid = false;

    /** For tests only (the app never calls it): true makes payV2 answer "9000" (paid). Default false. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    /** Answers resultStatus "6001" (user cancelled) unless a test has set it paid. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", orderInfo);
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "payment cancelled (stand-in takes no payments)");
            result.put("result", "");
        }
        return result;
    }
}
