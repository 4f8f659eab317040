/*
 * Fetches a list of countries with a CountryListRequest, shows it in a RecyclerView and hands the
 * chosen entry back to the caller. Tapping an item sets result code 10000 with "country" and
 * "code" extras and finishes, while the close button finishes with no result. Both paths leave
 * through the overridden finish, which plays the bottom slide-out animation.
 */
package com.yixia.xiaokaxiu.controllers.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.yixia.base.recycler.LinearLayoutManager;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.userlib.R;
import com.yixia.xiaokaxiu.model.ChooseCountryModel;

import java.util.HashMap;
import java.util.List;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.CountryAdapter;
import unnamed.CountryListRequest;
import unnamed.CountryItemDecoration;

/**
 * 选择国家列表
 */
public class ChooseCountryActivity extends SXBaseActivity {

	private RecyclerView countryList;
	private CountryAdapter countryAdapter;
	private ImageView closeButton;
	private CountryItemDecoration itemDecoration;

	@Override
	protected void setupContent() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTopNavigation() {
		setContentView(R.layout.activity_choose_country);
		super.initTopNavigation();
		closeButton = (ImageView) findViewById(R.id.close);
		countryList = (RecyclerView) findViewById(R.id.rv_course_list);
	}

	@Override
	protected void bindListeners() {
		updateTitle("");
		countryAdapter = new CountryAdapter(this);
		// The decoration is built from the adapter, and the observer below refreshes it whenever
		// the adapter reports a full data change.
		itemDecoration = new CountryItemDecoration(countryAdapter);
		countryList.setAdapter(countryAdapter);
		countryList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		countryList.addItemDecoration(itemDecoration);
		
		loadCountries();
		
		countryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				itemDecoration.refresh();
			}
		});

		
		countryAdapter.setOnItemClickListener(new CountryAdapter.OnItemClickListener() {			
			@Override
			public void onItemClick(ChooseCountryModel data) {
				Intent intent = new Intent();
				intent.putExtra("country", data.getCountry());
				intent.putExtra("code", data.getCode());
				// 10000 matches the request code CheckPhoneActivity uses, though that screen reads
				// only the extras.
				ChooseCountryActivity.this.setResult(10000, intent);
				ChooseCountryActivity.this.finish();
			}
		});
	}

	@Override
	protected void loadData() {
		closeButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private CountryListRequest countryRequest;
	private boolean isLoading;
	private void loadCountries() {
		// isLoading blocks a second request while one is in flight. It is cleared when the
		// response arrives, whether it succeeded or not, so a failed load can be retried.
		if (isLoading)
			return;
		isLoading = true;
		HashMap<String, String> params = new HashMap<String, String>();
		countryRequest = new CountryListRequest();
		countryRequest.setupWithListener(this, params).execute();
	}

	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
		super.requestDidFinished(request, response);
		if (request instanceof CountryListRequest) {
			isLoading = false;
			// A failed, null or empty response leaves the adapter's current data in place.
			if (!response.isSuccess()) {
				response.showError(context.getApplicationContext());
				return;
			}
			List<ChooseCountryModel> list = (List<ChooseCountryModel>) response.responseData;
			if (null != list && list.size() > 0) {
				if (null != countryAdapter) {
					countryAdapter.setData(list);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the outstanding request when the screen goes away and drops the reference.
		if (countryRequest != null) {
			countryRequest.cancleRequest();
			countryRequest = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Overridden so that both the close button and an item pick leave with the same slide-out
		// transition.
		overridePendingTransition(0, com.yixia.userlib.R.anim.activity_bottom_out_login);
	}
	
}
