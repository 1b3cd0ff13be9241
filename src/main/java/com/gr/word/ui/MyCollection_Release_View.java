/*
 * Collects a new entry in a form and publishes it. The type is chosen in a dialog and stored as
 * the code "1", "2" or "3". On release, the trimmed form text and the company and user details
 * from mApp are copied into cgInfo, which is sent with WriteComCGRequest. Any reply shows the
 * server message, hides the loading dialog and closes the screen.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.ComCGInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.WriteComCGRequest;

public class MyCollection_Release_View extends BaseActivity implements
        View.OnClickListener, BaseRequest.OnResponseEventListener {
    private LinearLayout myproduct_release_back_liner;
    private EditText nameEdit, numEdit, detailEdit, linkManEdit, phoneNumberEdit;// 名称，数量，描述，联系人，手机号
    private Button myproduct_release_release;
    private Button mycollection_type;
    /**
     * A single object is reused, so each release tap refills and resends it.
     */
    private ComCGInfo cgInfo = new ComCGInfo();
    /**
     * Stays "0" until the user picks a type, and is sent as "0" if no type is picked.
     */
    private String type = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycollection_release_view);
        myproduct_release_back_liner = (LinearLayout) findViewById(R.id.myproduct_release_back_liner);
        myproduct_release_release = (Button) findViewById(R.id.myproduct_release_release);
        LinearLayout formLayout = (LinearLayout) findViewById(R.id.myproduct_release_all);
        // Depends on the layout as the edit screen does: each row's second child must be the
        // EditText, in the order name, count, detail, contact, phone.
        nameEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(0))).getChildAt(1));
        numEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(1))).getChildAt(1));
        detailEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(2))).getChildAt(1));
        linkManEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(3))).getChildAt(1));
        phoneNumberEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(4))).getChildAt(1));
        mycollection_type = (Button) findViewById(R.id.mycollection_type);
        myproduct_release_back_liner.setOnClickListener(this);
        myproduct_release_release.setOnClickListener(this);
        mycollection_type.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mycollection_type:
                // This array has no empty first item, so which + 1 gives the code; for example,
                // picking 供应 (which 1) stores "2".
                final String[] types = {"采购", "供应", "加工"};
                new AlertDialog.Builder(this)
                        .setTitle("选择类型")
                        .setItems(types,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        type = (which + 1) + "";
                                        mycollection_type.setText(types[which]);
                                    }
                                }).setNegativeButton("取消", null).show();
                break;
            case R.id.myproduct_release_back_liner:
                finish();
                break;
            case R.id.myproduct_release_release:
                showLoadingDialog("正在上传");
                cgInfo.setName(nameEdit.getText().toString().trim());
                cgInfo.setNum(numEdit.getText().toString().trim());
                cgInfo.setDetail(detailEdit.getText().toString().trim());
                cgInfo.setLinkMan(linkManEdit.getText().toString().trim());
                cgInfo.setPhoneNumber(phoneNumberEdit.getText().toString().trim());
                // Company and user details come from mApp, which must be filled before this screen
                // is opened.
                cgInfo.setComID(mApp.companyInfo.getId() + "");
                cgInfo.setCompany(mApp.companyInfo.getName());
                cgInfo.setUserName(mApp.userInfo.getUserName());
                cgInfo.setNickName(mApp.userInfo.getNickName());
                cgInfo.setArea(mApp.companyInfo.getArea());
                cgInfo.setType(type);
                // No tag is set, since onResponse handles only this one reply.
                BaseRequest request = new WriteComCGRequest(cgInfo);
                request.setOnResponseEventListener(MyCollection_Release_View.this);
                startRequest(request);
                break;

        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
                .show();
        HideLoadingDialog();
        // Closes the screen after any reply, whatever its result, and the toast is still shown
        // after the activity finishes.
        finish();
    }
}
