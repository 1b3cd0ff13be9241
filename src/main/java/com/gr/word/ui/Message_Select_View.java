/*
 * Shows a menu of three message categories and opens a follow-up screen for the one tapped. The
 * boolean "Inquire" extra is read once in onCreate and decides which screen opens:
 * Message_List_View when true, Message_Release_View otherwise. The chosen category is passed on as
 * the "Type" string extra "1", "2" or "3". The back row closes the menu.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;

public class Message_Select_View extends BaseActivity implements View.OnClickListener {
    private LinearLayout message_select_back_liner;
    private LinearLayout message_select_01, message_select_02, message_select_03;
    /**
     * Stays false unless the launching intent carries a Boolean "Inquire" extra, so by default the
     * menu opens release screens.
     */
    private boolean isInquire = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_select_view);
        //获得是发布界面还是询问界面
        try {
            // A missing extra comes back as null, and unboxing null throws NullPointerException; a
            // non-Boolean value throws ClassCastException. Both are swallowed, so isInquire keeps
            // its false default.
            isInquire = (Boolean) getIntent().getSerializableExtra("Inquire");
        } catch (Exception e) {
        }

        message_select_back_liner = (LinearLayout) findViewById(R.id.message_select_back_liner);
        message_select_01 = (LinearLayout) findViewById(R.id.message_select_01);
        message_select_02 = (LinearLayout) findViewById(R.id.message_select_02);
        message_select_03 = (LinearLayout) findViewById(R.id.message_select_03);
        // All four rows share this activity as their listener, and onClick tells them apart by
        // view id.
        message_select_back_liner.setOnClickListener(this);
        message_select_01.setOnClickListener(this);
        message_select_02.setOnClickListener(this);
        message_select_03.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row maps to a fixed type string. For example, tapping the second row with isInquire
        // true starts Message_List_View with Type "2".
        switch (v.getId()) {
            case R.id.message_select_back_liner:
                finish();
                break;
            case R.id.message_select_01:
                if (isInquire) {
                    intent = new Intent(this, Message_List_View.class);
                    intent.putExtra("Type", "1");
                    startActivity(intent);
                } else {
                    intent = new Intent(this, Message_Release_View.class);
                    intent.putExtra("Type", "1");
                    startActivity(intent);
                }
                break;
            case R.id.message_select_02:
                if (isInquire) {
                    intent = new Intent(this, Message_List_View.class);
                    intent.putExtra("Type", "2");
                    startActivity(intent);
                } else {
                    intent = new Intent(this, Message_Release_View.class);
                    intent.putExtra("Type", "2");
                    startActivity(intent);
                }
                break;
            case R.id.message_select_03:
                if (isInquire) {
                    intent = new Intent(this, Message_List_View.class);
                    intent.putExtra("Type", "3");
                    startActivity(intent);
                } else {
                    intent = new Intent(this, Message_Release_View.class);
                    intent.putExtra("Type", "3");
                    startActivity(intent);
                }
                break;

        }
    }

}
