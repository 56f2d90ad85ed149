/*
 * Builds the demo screen in code, with no layout resource: a vertical column of two buttons, each
 * opening one of the SDK's benefit dialogs. The dialogs are shown through the activity's support
 * fragment manager, so they live as fragments of this activity.
 */
package com.veltevio.bridge.demo.guopan;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welvavan.sdk.floatview.coupongift.HlxBenefitsFragment;
import com.welvavan.sdk.floatview.coupongift.HlxMyBenefitsFragment;

/** The demo app's launcher: a button for each benefit screen, as a game opens them. */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        addButton(buttons, "福利中心", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag names the dialog in the support fragment manager; the argument 0 is
                // passed as the demo passes it.
                HlxBenefitsFragment.getInstance(0).show(getSupportFragmentManager(), "benefits");
            }
        });
        addButton(buttons, "我的代金券与礼包", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HlxMyBenefitsFragment.getInstance(0).show(getSupportFragmentManager(), "my_benefits");
            }
        });
        setContentView(buttons);
    }

    /**
     * Each call appends one button at the end of parent, so the buttons appear top to bottom in
     * call order.
     */
    private void addButton(LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
    }
}
