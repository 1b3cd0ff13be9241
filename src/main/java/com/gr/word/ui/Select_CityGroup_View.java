/*
 * Lets the user pick one name from a list read out of the asset file citygroups.txt and returns it
 * with result code 1001. onCreate reads the whole file, pulls every entry enclosed in string tags
 * into citys and shows them. Each text change either replaces the adapter with a filtered copy or
 * restores the full list, and isSearch records which of the two is on screen. onItemClick uses
 * isSearch to map the tapped position back to a name.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gr.shoe.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Select_CityGroup_View extends BaseActivity implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	private LinearLayout select_citygroup_back_liner;
	private EditText select_citygroup_edit;
	private ListView select_citygroup_list;
	/**
	 * Full list, filled once in onCreate and never changed afterwards.
	 */
	private List<String> citys=new ArrayList<String>();
	/**
	 * Rebuilt on every non-empty query and holds only the matches.
	 */
	private List<String> searchCitys=new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	private boolean isSearch=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_citygroup_view);
		select_citygroup_back_liner=(LinearLayout) findViewById(R.id.select_citygroup_back_liner);
		select_citygroup_edit=(EditText) findViewById(R.id.select_citygroup_edit);
		select_citygroup_list =(ListView) findViewById(R.id.select_citygroup_list);
		select_citygroup_back_liner.setOnClickListener(this);
		select_citygroup_edit.addTextChangedListener(this);
		select_citygroup_list.setOnItemClickListener(this);
		String text = getFromAssets("citygroups.txt");
		// Takes the text between each pair of string tags when it contains no A to Z capital
		// letter. The lazy match stops at the first closing tag, so
		// "<string>ab</string><string>Cd</string>" yields only "ab".
		Pattern pattern = Pattern.compile("(?<=<string>)[^A-Z]+?(?=</string>)");
		Matcher matcher=pattern.matcher(text);
		while (matcher.find()) {
			citys.add(matcher.group());
		}
		adapter= new ArrayAdapter<String>(Select_CityGroup_View.this,
				android.R.layout.simple_list_item_1, citys);
		select_citygroup_list.setAdapter(adapter);
		
	}
	/**
	 * Joins every line with no separator between them. On any failure it returns an empty string,
	 * so the pattern finds nothing and the list stays empty.
	 */
	public String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return "";
			} catch (Exception e2) {
			}
		}
		return "";
	}
	@Override
	public void onClick(View v) {
		// Only the back row is registered with this listener, so any click here closes the screen.
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String City="";
		// The position refers to the list on screen: the filtered searchCitys while searching, otherwise
		// the full list.
		if(isSearch){
			City=searchCitys.get(position);
		}else{
			City=citys.get(position);
		}
		Intent intent=new Intent();
		intent.putExtra("City", City);
		setResult(1001, intent);
		finish();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the EditText instead of s and trims it, so a query of only spaces shows the full
		// list again.
		String txt=select_citygroup_edit.getText().toString().trim();
		if(!txt.isEmpty()){
			searchCitys=new ArrayList<String>();
			for (String string : citys) {
				// Case-sensitive substring test: the query "ab" keeps "xaby" but not "Ab".
				if(string.indexOf(txt)!=-1){
					searchCitys.add(string);
				}
			}
			// A new adapter is set for each change instead of updating the current one.
			adapter= new ArrayAdapter<String>(Select_CityGroup_View.this,
					android.R.layout.simple_list_item_1, searchCitys);
			select_citygroup_list.setAdapter(adapter);
			isSearch=true;
		}else{
			adapter= new ArrayAdapter<String>(Select_CityGroup_View.this,
					android.R.layout.simple_list_item_1, citys);
			select_citygroup_list.setAdapter(adapter);
			isSearch=false;
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
}
