/*
 * Shows one product order passed in through the intent and lets the user act on it according to
 * the intent action. Action "1" hides the user-name and sender rows and makes the delivery-number
 * button fetch and open that delivery job. Action "2" hides the company-phone row and makes the
 * same button edit the number. Both request kinds report back to one onResponse, which tells them
 * apart by the TAG strings set here. The time-line screen can hand back updated dates through
 * onActivityResult, and the two phone fields offer to dial a number.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.DDProductInfo;
import com.gr.word.net.entity.ExpJobInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.GetMyExpJobRequest;
import com.gr.word.request.UpdateDDProductRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 到到产品信息信息界面
 */
public class DDProduct_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener {
    private LinearLayout ddproduct_back_liner;
    /**
     * Intent action, "1" for the personal view and "2" for the company view; equals is called on
     * it, so the intent must carry one.
     */
    private String action = "";
    /**
     * Deserialized from the intent extra; onStart, the dialogs and onActivityResult all read or
     * change this one object.
     */
    private DDProductInfo ddProductInfo;

    private Button ddproduct_expjob_id, ddproduct_time_line;
    private TextView ddproduct_phone1, ddproduct_phone2;

    /**
     * Given to GetMyExpJobRequest; onResponse opens only its first entry, and only when it is not
     * empty.
     */
    private List<ExpJobInfo> expJobInfos = new ArrayList<>();

    //信息界面TEXTVIEW
    private TextView comNameView, dateView, userNameView, sNameView, sPhoneView,
            comPhoneView, sAddressView, nameView, numView, priceView, remarkView;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ddproduct_view);
        action = getIntent().getAction();

        // If the extra is missing this stays null and onStart leaves the views empty.
        ddProductInfo = (DDProductInfo) getIntent().getSerializableExtra("DDProductInfo");

        ddproduct_back_liner = (LinearLayout) this.findViewById(R.id.ddproduct_back_liner);

        // Rows are found by position. Each child of ddproduct_info_all is a LinearLayout whose
        // child 1 is the value TextView, so the eleven views map to rows 0..10. Reordering rows in the
        // layout changes which field lands where.
        LinearLayout ddproduct_info_all = (LinearLayout) this.findViewById(R.id.ddproduct_info_all);
        comNameView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(0)).getChildAt(1);
        dateView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(1)).getChildAt(1);
        userNameView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(2)).getChildAt(1);
        sNameView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(3)).getChildAt(1);
        sPhoneView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(4)).getChildAt(1);
        comPhoneView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(5)).getChildAt(1);
        sAddressView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(6)).getChildAt(1);
        nameView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(7)).getChildAt(1);
        numView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(8)).getChildAt(1);
        priceView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(9)).getChildAt(1);
        remarkView = (TextView) ((LinearLayout) ddproduct_info_all.getChildAt(10)).getChildAt(1);


        ddproduct_expjob_id = (Button) this.findViewById(R.id.ddproduct_expjob_id);
        ddproduct_time_line = (Button) this.findViewById(R.id.ddproduct_time_line);


        ddproduct_phone1 = (TextView) this.findViewById(R.id.ddproduct_phone1);
        ddproduct_phone2 = (TextView) this.findViewById(R.id.ddproduct_phone2);


        ddproduct_back_liner.setOnClickListener(this);
        ddproduct_expjob_id.setOnClickListener(this);
        ddproduct_time_line.setOnClickListener(this);

        ddproduct_phone1.setOnClickListener(this);
        ddproduct_phone2.setOnClickListener(this);


        //========================根据action隐藏某些信息============================

        if (action.equals("1")) {//个人界面
            // Row 2 is the user name, and rows 3 and 4 are the sender name and phone, so the
            // personal view hides them.
            ddproduct_info_all.getChildAt(2).setVisibility(View.GONE);

            ddproduct_info_all.getChildAt(3).setVisibility(View.GONE);
            ddproduct_info_all.getChildAt(4).setVisibility(View.GONE);
        } else if (action.equals("2")) {//公司界面

            // Row 5 is the company phone, which the company view hides.
            ddproduct_info_all.getChildAt(5).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Text is filled on every start from the current object, so changes made by the update
        // response or onActivityResult show up the next time the screen starts.
        if (ddProductInfo != null) {
            comNameView.setText(ddProductInfo.getComName());
            dateView.setText(ddProductInfo.getDate());
            userNameView.setText(ddProductInfo.getUserName());
            sNameView.setText(ddProductInfo.getSName());
            sPhoneView.setText(ddProductInfo.getSPhone());
            comPhoneView.setText(ddProductInfo.getComPhone());
            sAddressView.setText(ddProductInfo.getSAddress());
            nameView.setText(ddProductInfo.getName());
            numView.setText(ddProductInfo.getNum());
            priceView.setText(ddProductInfo.getPrice());
            remarkView.setText(ddProductInfo.getRemark());

            // The button text holds the delivery number; the personal branch of onClick reads it
            // back as the ID to look up.
            ddproduct_expjob_id.setText(ddProductInfo.getExpJobID());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ddproduct_back_liner:
                finish();
                break;


            case R.id.ddproduct_expjob_id:
                // Personal view: the delivery number on the button is used as the ID of the job to
                // fetch.
                if (action.equals("1")) {
                    GetMyExpJobRequest request = new GetMyExpJobRequest(expJobInfos);
                    request.setID(ddproduct_expjob_id.getText().toString());
                    // The TAG string is what onResponse matches to know this is a lookup.
                    request.setTAG("GetMyExpJobRequest");
                    request.setOnResponseEventListener(this);
                    startRequest(request);
                    showLoadingDialog("正在读取");
                } else if (action.equals("2")) {//编辑物流单号
                    final EditText editText = new EditText(this);
                    editText.setText(ddProductInfo.getExpJobID());
                    new AlertDialog.Builder(this).setTitle("设置配送单号").setView(editText)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    UpdateDDProductRequest request = new UpdateDDProductRequest();
                                    request.setExpJobID(editText.getText().toString());
                                    // Only the order's ID and the new number are set on the update
                                    // request.
                                    request.setID(ddProductInfo.getID());
                                    // Matched in onResponse to tell this reply from the lookup.
                                    request.setTAG("UpdateDDProductRequest");
                                    request.setOnResponseEventListener(DDProduct_View.this);
                                    DDProduct_View.this.startRequest(request);
                                    DDProduct_View.this.showLoadingDialog("正在设置");

                                }
                            }).setNegativeButton("取消", null).show();

                }
                break;
            case R.id.ddproduct_time_line:
                Intent intent = new Intent(this, Time_Line_View.class);
                intent.setAction(action);
                intent.putExtra("DDProductInfo", ddProductInfo);
                // Request code 1000 is checked in onActivityResult; the time-line screen gets the
                // same action and the order.
                this.startActivityForResult(intent, 1000);

                break;

            //========电话拨号============
            case R.id.ddproduct_phone1:
                // The dialog title shows the sender phone; confirming starts ACTION_CALL with a
                // tel: URI, which Android only allows with the CALL_PHONE permission.
                new AlertDialog.Builder(this).setTitle(ddProductInfo.getSPhone()).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + ddProductInfo.getSPhone());
                        intent.setData(data);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null).show();
                break;
            case R.id.ddproduct_phone2:
                // Same as the first phone, but for the company phone.
                new AlertDialog.Builder(this).setTitle(ddProductInfo.getComPhone()).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + ddProductInfo.getComPhone());
                        intent.setData(data);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null).show();
                break;
        }

    }

    @Override
    public void onResponse(BaseRequest request) {
        // The loading dialog is hidden for both request kinds before they are routed by TAG.
        HideLoadingDialog();
        if (request.getTAG().equals("GetMyExpJobRequest")) {
            // A lookup opens the job screen only when the code is 1 and at least one job came
            // back; otherwise nothing is shown.
            if (request.getCode() == 1 && expJobInfos.size() > 0) {
                Intent intent = new Intent(this, ExpJob_Info_View.class);
                intent.putExtra("ExpJobInfo", expJobInfos.get(0));
                // The job screen is started with the flag "isB" set to true.
                intent.putExtra("isB", true);
                this.startActivity(intent);
            }
        } else if (request.getTAG().equals("UpdateDDProductRequest")) {
            // The update's message is shown whether it succeeded or not.
            Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
            if (request.getCode() == 1) {
                // On success the number is read back from the request itself, not from the dialog,
                // and written into the order and the button.
                ddProductInfo.setExpJobID(((UpdateDDProductRequest) request).getExpJobID());
                ddproduct_expjob_id.setText(ddProductInfo.getExpJobID());
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1001 from request 1000 counts; any other result leaves the order
        // unchanged.
        if (requestCode == 1000 && resultCode == 1001) {
            if (data != null) {
                DDProductInfo dd = (DDProductInfo) data.getSerializableExtra("DDProductInfo");


                // Only the three date fields are copied from the returned order; everything else
                // keeps the values this screen already holds.
                ddProductInfo.setFHDate(dd.getFHDate());
                ddProductInfo.setSDDate(dd.getSDDate());
                ddProductInfo.setQRDate(dd.getQRDate());
            }

        }

    }
}
