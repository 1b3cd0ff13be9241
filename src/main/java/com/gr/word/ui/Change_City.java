/*
 * Reads the whole assets file into one string and pulls out the text of each <string> element with
 * a regex. The names are shown after a fixed "全部" entry, and tapping a row returns that name.
 * Leaving through the back bar sets no result, so the caller gets RESULT_CANCELED.
 */
package com.gr.word.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gr.shoe.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Picks the area: "全部" or a city from the assets file that Select_CityGroup_View also reads.
 * The choice is returned under "City" with result code 1001.
 */
public class Change_City extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LinearLayout change_city_back_liner;
	private ListView change_city_list;
	private List<String> citys = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_city);
		change_city_back_liner = (LinearLayout) findViewById(R.id.change_city_back_liner);
		change_city_list = (ListView) findViewById(R.id.change_city_list);
		change_city_back_liner.setOnClickListener(this);
		change_city_list.setOnItemClickListener(this);
		citys.add("全部");
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getAssets().open("citygroups.txt"), "UTF-8"));
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined with no separator, so the regex sees one string and an element
				// split across lines still matches.
				text.append(line);
			}
			reader.close();
			// The lookbehind and lookahead keep the tags out of each match. [^A-Z] skips any value
			// containing an uppercase ASCII letter, and the lazy +? stops at the first closing
			// tag, so <string>杭州</string><string>A</string> yields only 杭州.
			Matcher matcher = Pattern.compile("(?<=<string>)[^A-Z]+?(?=</string>)").matcher(text);
			while (matcher.find()) {
				citys.add(matcher.group());
			}
		} catch (Exception e) {
			// If the file is missing or unreadable, nothing is matched and the list holds only
			// "全部".
			e.printStackTrace();
		}
		change_city_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, citys));
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("City", citys.get(position));
		// position indexes citys directly because the adapter shows that same list in the same
		// order; the result code is 1001 rather than RESULT_OK.
		setResult(1001, intent);
		finish();
	}
}
