/*
 * Edits one ComCGInfo entry received as the "ComCGInfo" extra. The form is filled from the entry
 * on the first onStart only. The user can change the type in a dialog, then send one of three
 * requests: UpdateComCGRequest with the edited text, ChangeDateRequest, or ChangeStateRequest,
 * which flips State between 1 and 0. All replies come back to onResponse, which tells them apart
 * by tag, shows the server message, and relabels the show/hide button only after a state change.
 */
package com.gr.word.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gr.shoe.R;
import com.gr.word.net.entity.ComCGInfo;
import com.gr.word.request.BaseRequest;
import com.gr.word.request.ChangeDateRequest;
import com.gr.word.request.ChangeStateRequest;
import com.gr.word.request.UpdateComCGRequest;

public class MyCollection_Edit_View extends BaseActivity implements
        View.OnClickListener, BaseRequest.OnResponseEventListener {
    private LinearLayout mycollection_edit_back_liner;
    private EditText nameEdit, numEdit, detailEdit, linkManEdit, phoneNumberEdit;// 名称，数量，描述，联系人，手机号
    private Button mycollection_edit_release, mycollection_edit_overhead,
            mycollection_edit_showorhide, mycollection_type;
    private TextView head_view_tv;
    private ComCGInfo comCGInfo;
    /**
     * Mirrors the entry's state: 1 means listed and offers 点击下架; any other value offers 点击上架. It
     * is flipped locally just before the state request is sent.
     */
    private int State = 1;// 上架
    /**
     * Index 0 is left empty so a numeric type code indexes the array directly; for example, code
     * "2" shows types[2], 供应.
     */
    private String[] types = {"", "采购", "供应", "加工"};//采购1供应2加工3

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycollection_edit_view);
        // The extra is required: if it is missing, comCGInfo is null and the next line throws. A
        // non-numeric state makes Integer.parseInt throw.
        comCGInfo = (ComCGInfo) getIntent().getSerializableExtra("ComCGInfo");
        State = Integer.parseInt(comCGInfo.getState());
        mycollection_edit_back_liner = (LinearLayout) findViewById(R.id.mycollection_edit_back_liner);
        mycollection_edit_release = (Button) findViewById(R.id.mycollection_edit_release);
        mycollection_edit_overhead = (Button) findViewById(R.id.mycollection_edit_overhead);
        mycollection_edit_showorhide = (Button) findViewById(R.id.mycollection_edit_showorhide);
        LinearLayout formLayout = (LinearLayout) findViewById(R.id.myproduct_release_all);
        // This relies on the layout. Each child of myproduct_release_all must be a LinearLayout
        // whose second child is the EditText, in the order given in the comment on the five fields.
        // Reordering the rows mixes up the fields or makes the cast fail.
        nameEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(0))).getChildAt(1));
        numEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(1))).getChildAt(1));
        detailEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(2))).getChildAt(1));
        linkManEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(3))).getChildAt(1));
        phoneNumberEdit = (EditText) (((LinearLayout) (formLayout.getChildAt(4))).getChildAt(1));
        mycollection_type = (Button) findViewById(R.id.mycollection_type);
        head_view_tv = (TextView) findViewById(R.id.head_view_tv);
        head_view_tv.setText("商机详细");
        mycollection_edit_back_liner.setOnClickListener(this);
        mycollection_edit_release.setOnClickListener(this);
        mycollection_edit_overhead.setOnClickListener(this);
        mycollection_edit_showorhide.setOnClickListener(this);
        mycollection_type.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The guard fills the form only once, so text the user typed before leaving and coming
        // back is not overwritten with the entry's original values.
        if (isFirstOnStart) {
            isFirstOnStart = false;
            // 添加默认值
            nameEdit.setText(comCGInfo.getName());
            numEdit.setText(comCGInfo.getNum());
            detailEdit.setText(comCGInfo.getDetail());
            linkManEdit.setText(comCGInfo.getLinkMan());
            phoneNumberEdit.setText(comCGInfo.getPhoneNumber());
            try {
                // A non-numeric type, or a code past the end of types such as "5", throws. The
                // exception is swallowed and the button keeps its layout text.
                mycollection_type.setText(types[Integer.parseInt(comCGInfo
                        .getType())]);
            } catch (Exception e) {
            }
            if (State == 1) {
                mycollection_edit_showorhide.setText("点击下架");
            } else {
                mycollection_edit_showorhide.setText("点击上架");
            }
        }
    }

    @Override
    public void onClick(View v) {
        BaseRequest request;
        switch (v.getId()) {
            case R.id.mycollection_edit_back_liner:
                finish();
                break;
            case R.id.mycollection_edit_release:
                // 修改商机
                comCGInfo.setName(nameEdit.getText().toString().trim());
                comCGInfo.setNum(numEdit.getText().toString().trim());
                comCGInfo.setDetail(detailEdit.getText().toString().trim());
                comCGInfo.setLinkMan(linkManEdit.getText().toString().trim());
                comCGInfo.setPhoneNumber(phoneNumberEdit.getText().toString().trim());
                request = new UpdateComCGRequest(comCGInfo);
                request.setTAG("UpdateComCGRequest");
                request.setOnResponseEventListener(MyCollection_Edit_View.this);
                startRequest(request);
                break;
            case R.id.mycollection_type:
                // The dialog index equals the array index, so picking the empty first item stores
                // type "0". The choice is kept only in comCGInfo until the release button sends
                // it.
                new AlertDialog.Builder(this)
                        .setTitle("选择类型")
                        .setItems(types, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                comCGInfo.setType(which + "");
                                mycollection_type.setText(types[which]);
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.mycollection_edit_overhead:
                showLoadingDialog();
                // Sends the entry id as a string together with the "comcg" kind. The tag lets
                // onResponse recognise the reply.
                request = new ChangeDateRequest(comCGInfo.getId() + "", "comcg");
                request.setTAG("ChangeDateRequest");
                request.setOnResponseEventListener(MyCollection_Edit_View.this);
                startRequest(request);
                break;
            case R.id.mycollection_edit_showorhide:
                // 上下架
                showLoadingDialog();
                // Flips 1 to 0 or 0 to 1 before sending, so State already holds the target value;
                // for example, State 1 sends "0". onResponse relabels the button from this new
                // value.
                State = 1 - State;
                request = new ChangeStateRequest(comCGInfo.getId() + "", State
                        + "", "comcg");
                request.setTAG("ChangeStateRequest");
                request.setOnResponseEventListener(MyCollection_Edit_View.this);
                startRequest(request);
                break;

        }
    }

    @Override
    public void onResponse(BaseRequest request) {
        // Runs for all three replies, including the update reply for which no loading dialog was
        // shown. Every reply's server message is shown as a toast.
        HideLoadingDialog();
        Toast.makeText(this, request.getMsg_string(), Toast.LENGTH_SHORT)
                .show();
        // Switching on a String needs a non-null tag, so every request started from this screen
        // sets one.
        switch (request.getTAG()) {
            case "ChangeStateRequest":// 上下架
                if (State == 1) {
                    mycollection_edit_showorhide.setText("点击下架");
                } else {
                    mycollection_edit_showorhide.setText("点击上架");
                }
                break;
            // Nothing more to do after moving the entry to the top, or after an update, beyond the
            // toast above.
            case "ChangeDateRequest":// 置顶

                break;
            case "UpdateComCGRequest":
                break;
        }
    }
}
