/*
 * Base for activities that set their layout, bind views and run three setup hooks in a fixed order
 * inside onCreate, and that can swap a fragment into a container.
 */
package com.yixia.xiaokaxiu.shining;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import unnamed.ActivityHelper;

public abstract class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must exist before ButterKnife.bind looks views up in it, so initViews
		// can use bound views, and initListeners always runs before initData.
		setContentView(getLayoutId());
		ButterKnife.bind(this);
		initViews();
		initListeners();
		initData();
		ActivityHelper.attach(this);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 替换fragment
	 *
	 * @param containerId    targetFragment添加的容器
	 */
	public boolean replaceFragment(Fragment targetFragment, int containerId) {
		boolean  isSuc = false;
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(containerId, targetFragment);
			// commitAllowingStateLoss does not throw after onSaveInstanceState, but the change may
			// then be lost on restore; the commit runs later, so true means it was scheduled, not
			// that it is already shown.
			transaction.commitAllowingStateLoss();
			isSuc = true;
		} catch (Exception e) {
			isSuc = false;
			e.printStackTrace();
		}
		return isSuc;
	}

	/**
	 * 设置布局，为了view的注解，必须设置布局，所以子类都必须设置，所以抽象
	 */
	public abstract int getLayoutId();

	/**
	 * 组件的初始化
	 */
	public abstract void initViews();

	/**
	 * 设置监听
	 */
	public abstract void initListeners();

	/**
	 * 子类的加载数据
	 */
	public abstract void initData();
}
