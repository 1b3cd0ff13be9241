/*
 * Screen with a back button that puts a Logistics_Info_View fragment into its delivery_list_frag
 * container once, in onCreate.
 */
package com.gr.word.ui;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gr.shoe.R;
import com.gr.word.ui.fragment.Logistics_Info_View;

public class Delivery_List_View extends BaseActivity {
    private LinearLayout delivery_list_back_liner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.delivery_list_view);

        delivery_list_back_liner=(LinearLayout) this.findViewById(R.id.delivery_list_back_liner);

        delivery_list_back_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The fragment is added only when the activity is created; the back button just finishes.
        FragmentManager fm=this.getFragmentManager();
        FragmentTransaction ft=fm.beginTransaction();

        Logistics_Info_View frag =new Logistics_Info_View();
        ft.replace(R.id.delivery_list_frag, frag);
        ft.commit();
    }
}
