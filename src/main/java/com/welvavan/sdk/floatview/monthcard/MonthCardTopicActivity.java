/*
 * Shows the month-card layout, looked up by name through HResources; startActivity launches it
 * from whatever Context the caller holds.
 */
package com.welvavan.sdk.floatview.monthcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvavan.sdk.framework.base.HResources;

/** The month-card page that the benefit screens' tip opens. */
public class MonthCardTopicActivity extends Activity {

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MonthCardTopicActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If R holds no layout of this name, HResources gives 0 and inflating that id fails.
        setContentView(HResources.layout("hlx_activity_hulu_month_card"));
    }
}
