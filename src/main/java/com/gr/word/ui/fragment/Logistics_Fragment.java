/*
 * Hosts two radio-button tabs that swap the child container logistics_frag between the shipment
 * list and the vehicle list, showing the shipment list first. Each switch builds a new list
 * fragment, which then starts again from page 1 in its onStart.
 */
package com.gr.word.ui.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.gr.shoe.R;

public class Logistics_Fragment extends Fragment {
	public static String TAG = "Logistics_Fragment";
	private RadioButton logistics_rad_1, logistics_rad_2;
	/**
	 * Used only between building and committing a transaction; every switch creates a new one.
	 */
	private FragmentTransaction beginTransaction;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.logistics_view, container, false);
		logistics_rad_1 = (RadioButton) view.findViewById(R.id.logistics_rad_1);
		logistics_rad_2 = (RadioButton) view.findViewById(R.id.logistics_rad_2);
		logistics_rad_1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only the button that becomes checked acts; the one being unchecked also
						// fires, with isChecked false.
						if (isChecked) {
							FragmentManager fm = getChildFragmentManager();
							beginTransaction = fm.beginTransaction();
							beginTransaction.replace(R.id.logistics_frag,
									new Logistics_Info_View());
							beginTransaction.commit();
						}
					}
				});
		logistics_rad_2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							FragmentManager fm = getChildFragmentManager();
							beginTransaction = fm.beginTransaction();
							beginTransaction.replace(R.id.logistics_frag,
									new LogisticsCar_Info_View());
							beginTransaction.commit();
						}
					}
				});
		// The first shipment list is placed directly, since no check change fires at creation; the
		// child manager keeps these fragments inside this one.
		FragmentManager fm = getChildFragmentManager();
		beginTransaction = fm.beginTransaction();
		beginTransaction.replace(R.id.logistics_frag, new Logistics_Info_View());
		beginTransaction.commit();
		return view;
	}
}
