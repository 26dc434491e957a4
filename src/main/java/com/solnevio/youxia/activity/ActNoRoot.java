/*
 * Shows a notice screen with two buttons: one closes the activity, and the other hides the notice
 * and shows a pager of two help pictures. Clicks from both buttons go to the single onClick, which
 * picks the action by view id.
 */
package com.solnevio.youxia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solnevio.youxia.R;
import com.solnevio.youxia.adapter.LogAdapter;

public class ActNoRoot extends Activity implements View.OnClickListener {

    private Button iknow;

    private Button howto;

    private View notice_view;

    private ViewPager viewPager;

    private LogAdapter logAdapter;

    private ImageView notice;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_no_root);
        notice_view = findViewById(R.id.notice_view);
        viewPager = (ViewPager) findViewById(R.id.main_container);
        iknow = (Button) findViewById(R.id.no_root_i_know);
        howto = (Button) findViewById(R.id.no_root_how_to);
        // The activity handles both buttons itself, so onClick must recognise each id.
        howto.setOnClickListener(this);
        iknow.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showRootHelp() {
        // Each call builds a fresh adapter over the two fixed drawables and replaces any earlier
        // adapter on the pager.
        logAdapter = new LogAdapter(this, new int[] {
                R.drawable.root_02,
                R.drawable.root_03
        });
        viewPager.setAdapter(logAdapter);
        // The notice and the pager swap visibility, so only one of them shows at a time.
        notice_view.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.no_root_how_to:
                showRootHelp();
                break;
            case R.id.no_root_i_know:
                finish();
                break;
            default:
                break;
        }
    }
}
