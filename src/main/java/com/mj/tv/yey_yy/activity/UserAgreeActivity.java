/*
 * Shows a consent screen where a checkbox image must be ticked before the agreement can be
 * accepted. One content view switches between the agreement and privacy texts when their links are
 * clicked. The activity is its own click listener and tells the views apart by id in onClick,
 * while focus listeners restyle the checkbox and links for remote or D-pad navigation. Accepting
 * stores an "agree" flag through PrefsHelper and opens MainActivity with the incoming extras.
 * Refusing or pressing back ends the app.
 */
package com.mj.tv.yey_yy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.tv.appstore.activity.BaseActivity;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.yey_yy.R;

public class UserAgreeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each click on the matching link runs this text, or privacyPolicyHtml, through Html.fromHtml
     * again, so the content view is rebuilt from the field on every switch.
     */
    private String agreementHtml = "";

    private String privacyPolicyHtml = "";
    private TextView titleText;

    private TextView contentView;
    private ImageView checkImage;
    private TextView agreementText;
    private TextView privacyPolicyView;
    private Button agreeButton;
    private Button refuseButton;

    /**
     * Tick state shared by the focus listener and onClick; it starts false, so the agree button is
     * blocked until the checkbox has been clicked once.
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agree);
        initViews();
    }

    /**
     * Must run after setContentView, because every findViewById here looks up ids from
     * activity_user_agree.
     */
    private void initViews() {
        this.titleText = (TextView) findViewById(R.id.tv_title);
        this.contentView = (TextView) findViewById(R.id.tv_content);
        this.checkImage = (ImageView) findViewById(R.id.iv_select);
        this.agreementText = (TextView) findViewById(R.id.tv_user_agreement);
        this.privacyPolicyView = (TextView) findViewById(R.id.tv_privacy_policy);
        this.agreeButton = (Button) findViewById(R.id.btn_agree);
        this.refuseButton = (Button) findViewById(R.id.btn_refuse);

        this.titleText.setText("用户协议");
        this.contentView.setText(Html.fromHtml(agreementHtml));

        this.checkImage.setOnClickListener(this);
        this.agreeButton.setOnClickListener(this);
        this.refuseButton.setOnClickListener(this);

        this.privacyPolicyView.setOnClickListener(this);
        this.agreementText.setOnClickListener(this);

        // The icon depends on two flags, focus and isSelect, giving four drawables; for example,
        // focused and unticked shows icon_xb_no_gou_focus.
        this.checkImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isSelect)
                        UserAgreeActivity.this.checkImage.setImageResource(R.drawable.icon_xb_gou_focus);
                    else
                        UserAgreeActivity.this.checkImage.setImageResource(R.drawable.icon_xb_no_gou_focus);
                } else {
                    if (isSelect)
                        UserAgreeActivity.this.checkImage.setImageResource(R.drawable.icon_xb_gou);
                    else
                        UserAgreeActivity.this.checkImage.setImageResource(R.drawable.icon_xb_no_gou);
                }
            }
        });

        // Runs after the focus listener is registered, so the first D-pad focus lands on the
        // checkbox and the listener draws its focused icon.
        checkImage.requestFocus();

        // The ARGB values turn the link red while focused (0xffff0000) and yellow otherwise
        // (0xffffff00); the privacy link below uses the same pair.
        this.agreementText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UserAgreeActivity.this.agreementText.setTextColor(0xffff0000);
                } else {
                    UserAgreeActivity.this.agreementText.setTextColor(0xffffff00);
                }
            }
        });

        this.privacyPolicyView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UserAgreeActivity.this.privacyPolicyView.setTextColor(0xffff0000);
                } else {
                    UserAgreeActivity.this.privacyPolicyView.setTextColor(0xffffff00);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Toggling sets the focused variant of the icon, which assumes the checkbox holds focus
        // when it is clicked, as with a remote.
        if (view.getId() == R.id.iv_select) {
            isSelect = !isSelect;
            if (isSelect)
                checkImage.setImageResource(R.drawable.icon_xb_gou_focus);
            else
                checkImage.setImageResource(R.drawable.icon_xb_no_gou_focus);
        } else if (view.getId() == R.id.tv_user_agreement) {
            titleText.setText("用户协议");
            contentView.setText(Html.fromHtml(agreementHtml));
        } else if (view.getId() == R.id.tv_privacy_policy) {
            titleText.setText("隱私政策");
            contentView.setText(Html.fromHtml(privacyPolicyHtml));
        } else if (view.getId() == R.id.btn_agree) {
            // Without the tick, a toast appears and focus returns to the checkbox so the user can
            // tick it straight away.
            if (!isSelect) {
                Toast.makeText(this, "请勾选用户协议和隐私政策", Toast.LENGTH_SHORT).show();
                checkImage.requestFocus();
            } else {
                // Remember the consent, then continue to the main screen
                PrefsHelper.putBoolean(UserAgreeActivity.this, "agree", true);
                // putExtras(getIntent()) copies the launching intent's extras, so MainActivity
                // gets the same extras this screen was started with.
                startActivity(new Intent(UserAgreeActivity.this, MainActivity.class).putExtras(getIntent()));
                // Finishing removes the consent screen, so back from MainActivity does not return
                // here.
                finish();
            }
        } else if (view.getId() == R.id.btn_refuse) {
            // AppManager closes its tracked activities first, then System.exit ends the process.
            AppManager.getInstance().exit();
            System.exit(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled the same way as refusing, so the screen cannot be dismissed without a
        // choice.
        AppManager.getInstance().exit();
        System.exit(0);
    }
}
