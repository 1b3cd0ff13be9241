/*
 * Edit screen for one vehicle listing passed in through the intent. The text fields are filled
 * once. Saving copies the trimmed fields and the signed-in user's name, nickname and area into the
 * listing and sends it. A successful save closes the screen. Two more buttons send a date-refresh
 * request and a show/hide toggle, and one onResponse handles all three replies.
 */
package com.gr.word.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.ExpCarInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeDateRequest;
import com.gr.word.request.ChangeStateRequest;
import com.gr.word.request.UpdateExpCarRequest;

/**
 * Description:  车辆信息编辑界面
 */
public class ExpCar_Edit_View extends BaseActivity implements View.OnClickListener, BaseRequest.OnResponseEventListener {
    /**
     * Taken from the intent and changed in place by the save button before the update is sent.
     */
    private ExpCarInfo expCarInfo;
    private EditText carNumEdit, sizeEdit, modeEdit, qualityEdit, originEdit,
            destinationEdit, requestEdit, linkManEdit, phoneNumberEdit;
    private Button expcar_edit, expcar_edit_overhead, expcar_edit_showorhide;
    /**
     * Local show/hide state read from the listing; 0 gets the first button label and any other
     * value gets the second.
     */
    private int State = 0;
    private LinearLayout expcar_edit_back_liner;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.expcar_edit_view);


        expCarInfo = (ExpCarInfo) this.getIntent().getSerializableExtra("ExpCarInfo");
        // Integer.parseInt throws NumberFormatException if the listing's state is not an integer
        // string.
        State = Integer.parseInt(expCarInfo.getState());
        LinearLayout expcar_edit_all = (LinearLayout) this.findViewById(R.id.expcar_edit_all);
        // Same positional layout as the detail screen: row 0..8, child 1 is the EditText for
        // carNumEdit..phoneNumberEdit.
        carNumEdit = (EditText) ((LinearLayout) expcar_edit_all.getChildAt(0)).getChildAt(1);
        sizeEdit = (EditText) ((LinearLayout) expcar_edit_all.getChildAt(1)).getChildAt(1);
        modeEdit = (EditText) ((LinearLayout) expcar_edit_all.getChildAt(2)).getChildAt(1);
        qualityEdit = (EditText) ((LinearLayout) expcar_edit_all.getChildAt(3)).getChildAt(1);
        originEdit = (EditText) ((LinearLayout) expcar_edit_all.getChildAt(4)).getChildAt(1);
        destinationEdit = (EditText) ((LinearLayout) expcar_edit_all.getChildAt(5)).getChildAt(1);
        requestEdit = (EditText) ((LinearLayout) expcar_edit_all.getChildAt(6)).getChildAt(1);
        linkManEdit = (EditText) ((LinearLayout) expcar_edit_all.getChildAt(7)).getChildAt(1);
        phoneNumberEdit = (EditText) ((LinearLayout) expcar_edit_all.getChildAt(8)).getChildAt(1);


        expcar_edit_back_liner = (LinearLayout) this.findViewById(R.id.expcar_edit_back_liner);
        expcar_edit = (Button) this.findViewById(R.id.expcar_edit);
        expcar_edit_overhead = (Button) this.findViewById(R.id.expcar_edit_overhead);
        expcar_edit_showorhide = (Button) this.findViewById(R.id.expcar_edit_showorhide);

        expcar_edit_back_liner.setOnClickListener(this);
        expcar_edit.setOnClickListener(this);
        expcar_edit_overhead.setOnClickListener(this);
        expcar_edit_showorhide.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Filled on the first start only, so a return to the screen keeps the unsaved edits.
        if (expCarInfo != null && isFirstOnStart) {
            isFirstOnStart = false;
            carNumEdit.setText(expCarInfo.getCarNum());
            // Every field except the car number is trimmed before it is shown.
            sizeEdit.setText(expCarInfo.getSize().trim());
            modeEdit.setText(expCarInfo.getMode().trim());
            qualityEdit.setText(expCarInfo.getQuality().trim());
            originEdit.setText(expCarInfo.getOrigin().trim());
            destinationEdit.setText(expCarInfo.getDestination().trim());
            requestEdit.setText(expCarInfo.getRequest().trim());
            linkManEdit.setText(expCarInfo.getLinkMan().trim());
            phoneNumberEdit.setText(expCarInfo.getPhoneNumber().trim());
            // The toggle label is set only here on the first start, and later only by the
            // state-change response.
            if (State == 0) {
                expcar_edit_showorhide.setText("点击上架");
            } else {
                expcar_edit_showorhide.setText("点击下架");
            }
        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        // Every reply hides the loading dialog and shows the server's message, whatever the code.
        HideLoadingDialog();
        Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT).show();
        switch (request.getTAG()) {
            case "UpdateExpCarRequest":
                // A save closes the screen only on code 1; otherwise the user stays to correct the
                // fields.
                if (request.getCode() == 1) {
                    this.finish();
                }
                break;
            case "ChangeStateRequest":
                // The label follows the local State, which was already flipped when the request
                // was sent.
                if (State == 0) {
                    expcar_edit_showorhide.setText("点击上架");
                } else {
                    expcar_edit_showorhide.setText("点击下架");
                }
                break;
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expcar_edit_back_liner:
                finish();
                break;
            case R.id.expcar_edit:
                showLoadingDialog("正在修改");
                // The listing object is changed before the request is sent, so it keeps the edits
                // even if the save fails.
                expCarInfo.setCarNum(carNumEdit.getText().toString().trim());
                expCarInfo.setSize(sizeEdit.getText().toString().trim());
                expCarInfo.setMode(modeEdit.getText().toString().trim());
                expCarInfo.setQuality(qualityEdit.getText().toString().trim());
                expCarInfo.setOrigin(originEdit.getText().toString().trim());
                expCarInfo.setDestination(destinationEdit.getText().toString().trim());
                expCarInfo.setRequest(requestEdit.getText().toString().trim());
                expCarInfo.setLinkMan(linkManEdit.getText().toString().trim());
                expCarInfo.setPhoneNumber(phoneNumberEdit.getText().toString().trim());
                // Owner fields come from the signed-in user, not from the form.
                expCarInfo.setUserName(mApp.userInfo.getUserName());
                expCarInfo.setNickName(mApp.userInfo.getNickName());
                expCarInfo.setArea(mApp.userInfo.getArea());
                UpdateExpCarRequest request = new UpdateExpCarRequest(expCarInfo);
                request.setTAG("UpdateExpCarRequest");
                request.setOnResponseEventListener(this);
                this.startRequest(request);
                break;
            case R.id.expcar_edit_overhead:
                showLoadingDialog();
                // The ID is turned into a string by appending ""; the type string "expcar" goes
                // with it.
                ChangeDateRequest request2 = new ChangeDateRequest(expCarInfo.getID() + "", "expcar");
                request2.setOnResponseEventListener(this);
                this.startRequest(request2);
                break;
            case R.id.expcar_edit_showorhide:
                showLoadingDialog();

                // Toggle: any positive State becomes 0 and 0 or below becomes 1, e.g. 2 becomes 0
                // and 0 becomes 1.
                if (State > 0)
                    State = 0;
                else
                    State = 1;
                // State and ID go as strings; the tag set below is what onResponse matches to
                // refresh the label.
                ChangeStateRequest request3 = new ChangeStateRequest(expCarInfo.getID() + "", State + "", "expcar");
                request3.setOnResponseEventListener(this);
                request3.setTAG("ChangeStateRequest");
                this.startRequest(request3);
                break;

        }
    }
}
