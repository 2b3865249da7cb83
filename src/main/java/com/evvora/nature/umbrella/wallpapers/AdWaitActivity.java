/*
 * Full-screen wait screen that shows a centred white loading message for the number of
 * milliseconds passed in the intent extra, then returns RESULT_OK and finishes.
 * AdHelper.showAdOrWait starts it for a result, and AdHelper.onAdActivityResult shows the ad when
 * that result arrives.
 */
package com.evvora.nature.umbrella.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AdWaitActivity extends Activity {

    long waitMillis;
    Bundle extras;
    CountDownTimer timer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras give a 0 wait, and getLong also returns 0 when the key is absent, so the
        // timer then finishes almost at once.
        extras = getIntent().getExtras();
        if(extras==null) {
            waitMillis = 0;
        } else {
            waitMillis = extras.getLong("naomi");
        }

        //remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout is built in code, so the screen needs no layout resource.
        RelativeLayout layout = new RelativeLayout(this);
        TextView tv = new TextView(this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(params);

        // textview
        tv.setText("Please wait, ad is loading...");
        // Sized in scaled pixels, so the text follows the user's font size setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams lp =
                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layout.addView(tv, lp);

        // set main content view
        setContentView(layout);

        // The interval equals the total, so onTick has nothing to do and onFinish fires once after
        // waitMillis; with 2500 the screen returns its result after about 2.5 seconds.
        timer = new CountDownTimer(waitMillis, waitMillis) {
            public void onTick(long l) {  }
            public void onFinish() {
                Intent intent = new Intent();
                // The extra is empty; AdHelper checks only the request and result codes.
                intent.putExtra("result", "");
                setResult(RESULT_OK, intent);
                finish();
            }}.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the wait, so a screen left before it ends is not given a result or finished later.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
