/*
 * Switches among three step panels, each with a large and a small layout. Clicking a step's small
 * layout shows that step's large layout and the other steps' small layouts, and hides the rest.
 * After any click, exactly one large layout is visible; the starting visibility comes from the
 * layout file.
 */
package com.mj.tv.appstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mj.tv.appstore.R;

public class TestA extends BaseActivity {
    private LinearLayout step1BigLayout;
    private LinearLayout step1SmallLayout;
    private LinearLayout step2BigLayout;
    private LinearLayout step2SmallLayout;
    private LinearLayout step3BigLayout;
    private LinearLayout step3SmallLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_stub_success_v2);

        step1BigLayout = (LinearLayout) findViewById(R.id.lin_step_1_big);
        step1SmallLayout = (LinearLayout) findViewById(R.id.lin_step_1_samll);
        step2BigLayout = (LinearLayout) findViewById(R.id.lin_step_2_big);
        step2SmallLayout = (LinearLayout) findViewById(R.id.lin_step_2_samll);
        step3BigLayout = (LinearLayout) findViewById(R.id.lin_step_3_big);
        step3SmallLayout = (LinearLayout) findViewById(R.id.lin_step_3_samll);
        // Step 1's large layout gets the initial focus. Only the small layouts have click
        // listeners, so the large ones do not switch steps.
        step1BigLayout.requestFocus();
        // Each handler sets all six visibilities explicitly, so the result does not depend on
        // which step was open before. Clicking here leaves step 1 big, step 2 small and step 3
        // small.
        step1SmallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step1BigLayout.setVisibility(View.VISIBLE);
                step1SmallLayout.setVisibility(View.GONE);
                step2BigLayout.setVisibility(View.GONE);
                step2SmallLayout.setVisibility(View.VISIBLE);
                step3SmallLayout.setVisibility(View.VISIBLE);
                step3BigLayout.setVisibility(View.GONE);
            }
        });
        // Same pattern for step 2: afterwards step 1 is small, step 2 is big and step 3 is small.
        step2SmallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step1BigLayout.setVisibility(View.GONE);
                step1SmallLayout.setVisibility(View.VISIBLE);
                step2BigLayout.setVisibility(View.VISIBLE);
                step2SmallLayout.setVisibility(View.GONE);
                step3SmallLayout.setVisibility(View.VISIBLE);
                step3BigLayout.setVisibility(View.GONE);
            }
        });

        // Step 3 completes the set: its big layout becomes the only large one shown, and steps 1
        // and 2 revert to small.
        step3SmallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step1BigLayout.setVisibility(View.GONE);
                step1SmallLayout.setVisibility(View.VISIBLE);
                step2BigLayout.setVisibility(View.GONE);
                step2SmallLayout.setVisibility(View.VISIBLE);
                step3SmallLayout.setVisibility(View.GONE);
                step3BigLayout.setVisibility(View.VISIBLE);
            }
        });
    }
}
