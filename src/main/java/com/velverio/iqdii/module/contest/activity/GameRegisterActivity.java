/*
 * Collects the account that contest money is taken out to and sends the take-out requests. The
 * launch methods fill static fields and copy them into the Intent, and onCreate copies them back
 * before it builds the views. It then fetches the broker configuration that fills the broker icon,
 * name and texts. The user types the account twice, and register checks both entries. When they
 * match, a confirmation dialog leads to one or two takeOut requests. Typing in either field hides
 * the mismatch hint that register shows.
 */
package com.velverio.iqdii.module.contest.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velverio.iqdii.R;
import com.velverio.iqdii.module.base.BaseActivity;
import com.velverio.iqdii.module.base.http.BaseCallBack;
import com.velverio.iqdii.service.contestService.ContestService;
import com.velverio.iqdii.service.contestService.response.ReponseMatchBrokerConfig;
import com.velverio.iqdii.service.contestService.response.ResponseTakeOutCash;
import com.velverio.iqdii.util.DialogUtils;
import com.velverio.iqdii.util.ImageLoaderUtil;
import com.velverio.iqdii.util.JToast;

public class GameRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Take-out type codes sent to takeOutCash: 0 for invitation money, 1 for contest money.
     */
    public static final int TAKETYPE_INVATE = 0;
    public static final int TAKETYPE_MATCH = 1;
    private EditText registerAccountEt;
    private EditText registerAccountTwoEt;
    private RelativeLayout loginInfoRl;
    private ImageView iv2;
    private Button registerBtn;
    private Button openAccountBtn;
    private TextView registerTipsTv;
    private ImageView brokerIconIv;
    private TextView brokerNameTv;

    /**
     * startActivity sets these static launch values before the Intent is sent. The first overload
     * takes one kind of money, of the given type; the second takes prize money and invite money.
     */
    private static String matchNo;
    private static String brokerOrg;
    private static double amountNum;
    private static double invitAmount;
    private static int takeType;
    /**
     * Link taken from the broker configuration; onClick checks that it is not empty.
     */
    private String openAccountURL ;

    /**
     * Single-amount launch: invitAmount is reset to 0, so the confirm step sends one request of
     * the given type even when an earlier launch left an invite amount behind.
     */
    public static void startActivity(Context context, String matchno, double amount, int type, String org) {
        matchNo = matchno;
        amountNum = amount;
        takeType = type;
        invitAmount = 0;
        brokerOrg = org;
        Intent intent = new Intent(context, GameRegisterActivity.class);
        putLaunchExtras(intent);
        context.startActivity(intent);
    }

    /**
     * Two-amount launch: the type is fixed to TAKETYPE_MATCH, and a positive invitamount makes the
     * confirm step send a second request for it.
     */
    public static void startActivity(Context context, String matchno, double amount, double invitamount, String org) {
        matchNo = matchno;
        amountNum = amount;
        invitAmount = invitamount;
        takeType = TAKETYPE_MATCH;
        brokerOrg = org;
        Intent intent = new Intent(context, GameRegisterActivity.class);
        putLaunchExtras(intent);
        context.startActivity(intent);
    }

    /**
     * Reads the static fields, so it must run after the caller has set them.
     */
    private static void putLaunchExtras(Intent intent) {
        intent.putExtra("matchNo", matchNo);
        intent.putExtra("amountNum", amountNum);
        intent.putExtra("invitAmount", invitAmount);
        intent.putExtra("takeType", takeType);
        intent.putExtra("brokerOrg", brokerOrg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getIntent();
        // The fields are restored only when the Intent carries the "matchNo" key; otherwise the
        // static values stay as they are. A missing type defaults to TAKETYPE_MATCH.
        if (launch != null && launch.hasExtra("matchNo")) {
            matchNo = launch.getStringExtra("matchNo");
            amountNum = launch.getDoubleExtra("amountNum", 0);
            invitAmount = launch.getDoubleExtra("invitAmount", 0);
            takeType = launch.getIntExtra("takeType", TAKETYPE_MATCH);
            brokerOrg = launch.getStringExtra("brokerOrg");
        }
        setContentView(R.layout.activity_game_register);
        initView();
    }

    private void initView() {
        setTitleBackPress();
        registerAccountEt = (EditText) findViewById(R.id.register_account_et);
        registerAccountTwoEt = (EditText) findViewById(R.id.register_account_two_et);
        loginInfoRl = (RelativeLayout) findViewById(R.id.login_info_rl);
        iv2 = (ImageView) findViewById(R.id.iv_2);
        registerBtn = (Button) findViewById(R.id.register_btn);
        openAccountBtn = (Button) findViewById(R.id.open_account_btn);
        registerTipsTv = (TextView) findViewById(R.id.register_tips_tv);
        brokerIconIv = (ImageView) findViewById(R.id.broker_icon_iv);
        brokerNameTv = (TextView) findViewById(R.id.broker_name_tv);

        openAccountBtn.setOnClickListener(GameRegisterActivity.this);
        registerBtn.setOnClickListener(GameRegisterActivity.this);
        registerAccountEt.addTextChangedListener(new MyWatcher());
        registerAccountTwoEt.addTextChangedListener(new MyWatcher());
        // Broker data loads as soon as the views exist; if the request fails, the broker views
        // keep their layout defaults and openAccountURL stays null.
        getBrokerData();
    }

    private void getBrokerData() {

        // Asks for the configuration of the broker named by brokerOrg, with the fixed arguments
        // "A" and "android".
        ContestService.getInstance().getMatchBrokerConfig(getRequestSmart(),"A", "android",
                brokerOrg,new BaseCallBack<ReponseMatchBrokerConfig>() {
            @Override
            public void onSuccess(ReponseMatchBrokerConfig reponseTradeStockList) {
                ReponseMatchBrokerConfig.DataBean data = reponseTradeStockList.getData();
                setBrokerConfigView(data);
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
            }
        });
    }

    private void setBrokerConfigView(ReponseMatchBrokerConfig.DataBean data) {
        // ul is the open-account link, bp the broker image and cn the broker name.
        this.openAccountURL = data.getUl();
        ImageLoaderUtil.loadCircleImage(data.getBp(), brokerIconIv, R.drawable.icon_user_center);
        brokerNameTv.setText(data.getCn());
        openAccountBtn.setText(""+String.format(getString(R.string.game_open_account), data.getCn()));
        // The tips text takes the broker name in both of its placeholders.
        registerTipsTv.setText(String.format(getString( R.string.game_register_tips),data.getCn(),data.getCn()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_btn) {
            register();
        } else if (v.getId() == R.id.open_account_btn) {
            if (!TextUtils.isEmpty(openAccountURL)) {
            }
        }
    }

    /**
     * The checks run in order: first entry empty, second entry empty, entries differ. Only when
     * all of them pass does the confirmation dialog open.
     */
    private void register() {
        String account = registerAccountEt.getText().toString().trim();
        String twoAccount = registerAccountTwoEt.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            JToast.toast(GameRegisterActivity.this, "请输入账号");
        } else if (TextUtils.isEmpty(twoAccount)) {
            JToast.toast(GameRegisterActivity.this, "请再次输入账号");
        } else if (!TextUtils.equals(account, twoAccount)) {
            // Mismatched entries show the hint instead of a toast; MyWatcher hides it again on the
            // next edit.
            loginInfoRl.setVisibility(View.VISIBLE);
        } else {
            showConfimDialog(account);
        }
    }

    private void showConfimDialog(final String account) {
        // The dialog text has the account filled in, so the user can check it before anything is
        // sent.
        String tips = String.format(getString(R.string.account_isright_tip), account);
        DialogUtils.showTwoSelectDialog(GameRegisterActivity.this, tips, new DialogUtils.OnConfirmDialogListener() {
            @Override
            public void confim() {
                // With an invitation amount, two independent requests go out: amountNum (the
                // prizes) with TAKETYPE_MATCH and invitAmount with TAKETYPE_INVATE. Each shows its
                // own toast, so one can succeed while the other fails.
                if (invitAmount > 0) {
                    takeOut(account, amountNum, TAKETYPE_MATCH);
                    takeOut(account, invitAmount, TAKETYPE_INVATE);
                } else {
                    takeOut(account, amountNum, takeType);
                }
            }
        });
    }

    /**
     * One instance is attached to each of the two account fields.
     */
    public class MyWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit in either field hides the mismatch hint.
            loginInfoRl.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * The amountNum and takeType parameters hide the static fields of the same names, so the
     * values passed in are sent, while matchNo still comes from the static field.
     */
    private void takeOut(final String account, final double amountNum, final int takeType) {
        ContestService.getInstance().takeOutCash(getRequestSmart(), matchNo, amountNum, account, takeType, new BaseCallBack<ResponseTakeOutCash>() {

            @Override
            public void onSuccess(ResponseTakeOutCash responseTakeOutCash) {
                // Each request shows its own success or failure toast, so a two-request take-out
                // can show two toasts.
                JToast.toast(context, getString(R.string.game_register_success));
            }

            @Override
            protected void onFailure(int resultCode, String msg) {
                JToast.toast(context, msg);
            }
        });
    }
}
