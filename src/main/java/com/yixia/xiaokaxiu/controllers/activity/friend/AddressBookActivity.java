/*
 * Finds friends from the device phone book. bindListeners loads the member's cached contact list
 * from PhoneMemberStore. A background thread then scans the phone book, collects every number→name
 * pair and, separately, the pairs not yet cached, and triggers a pull-to-refresh. The refresh
 * requests page 1 from the server, and requestDidFinished drives the rest: it uploads queued
 * numbers before a page is shown, saves the cache after a successful upload, pages on load-more
 * and picks the list, no-friends or unbound layout. Views are looked up in initTopNavigation,
 * which has to run before loadData attaches their listeners.
 */
package com.yixia.xiaokaxiu.controllers.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.costum.android.widget.PullAndLoadListView;
import com.costum.android.widget.PullToRefreshListView;
import com.yixia.libs.android.controller.SXBaseActivity;
import com.yixia.libs.android.net.SXResponsePageModel;
import com.yixia.xiaokaxiu.R;
import com.yixia.xiaokaxiu.model.MemberModel;
import com.yixia.xiaokaxiu.model.PhoneMemberModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.yixia.libs.android.net.SXBaseDataRequest;
import com.yixia.libs.android.net.SXRequestResult;
import unnamed.AppPreferences;
import unnamed.ConvertUtils;
import unnamed.ContactAdapter;
import unnamed.FriendsPageRequest;
import unnamed.PhoneMemberStore;
import unnamed.ShareTextBuilder;
import unnamed.StringUtil;
import unnamed.ToastUtils;
import unnamed.UnbindRequest;
import unnamed.UploadContactsRequest;

public class AddressBookActivity extends SXBaseActivity implements
		ContactAdapter.Listener {

	private ImageButton mBackButton;

	private TextView mUnbindView;

	private RelativeLayout mLoadingLayout;

	private LinearLayout mNoBindLayout;

	private LinearLayout mNoFriendsLayout;

	private Button mBindButton;

	private Button mFindFriendsButton;

	private PullAndLoadListView mListView;

	private ContactAdapter mAdapter;

	/**
	 * Known contacts for the logged-in member: loaded from PhoneMemberStore, extended with device
	 * numbers not yet in it, and saved back after a successful upload while new numbers were
	 * found.
	 */
	private ArrayList<PhoneMemberModel> contactMembers;

	/**
	 * Rows for the adapter: replaced with a fresh list when page 1 arrives; later pages are added
	 * through the adapter.
	 */
	private ArrayList<PhoneMemberModel> phoneMembers;

	/**
	 * Handed to FriendsPageRequest. It is cleared for page 1 and refilled from phoneMembers after
	 * each successful page.
	 */
	private ArrayList<PhoneMemberModel> pagedMembers;

	/**
	 * Every valid number→name pair from the last phone-book scan; uploaded whole when nothing new
	 * is queued.
	 */
	private Map<String, String> phoneNameMap = new HashMap<String, String>();

	/**
	 * Only the pairs that were not already in contactMembers; emptied once an upload of them
	 * finishes.
	 */
	private Map<String, String> mNewUploadPhoneNameMap = new HashMap<String, String>();

	private MemberModel loginMem;

	/**
	 * Blocks a second page request while one is pending; reset when any request finishes and on
	 * resume.
	 */
	private Boolean isLoading = false;

	/**
	 * Next page to request, starting at 1; advanced after each successful page.
	 */
	private int currentPage = 1;

	/**
	 * Total pages reported by the last page reply; load-more stops once currentPage passes it.
	 */
	private int pageCount = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initTopNavigation() {
		super.initTopNavigation();

		setContentView(R.layout.activity_phone_address_book);

		mBackButton = (ImageButton) this.findViewById(R.id.ibt_top_nav_left);
		mUnbindView = (TextView) this.findViewById(R.id.unbind_address_book);
		mLoadingLayout = (RelativeLayout) this.findViewById(R.id.pb_lay);
		mNoBindLayout = (LinearLayout) this
				.findViewById(R.id.address_book_no_bind_lay);
		mNoFriendsLayout = (LinearLayout) this
				.findViewById(R.id.address_book_no_friends_lay);
		mBindButton = (Button) this.findViewById(R.id.bind_address_book_btn);
		mFindFriendsButton = (Button) this.findViewById(R.id.find_friends_nearby_btn);
		mListView = (PullAndLoadListView) this.findViewById(R.id.address_book_lv);

		// The spinner stays up until the first request finishes or the phone-book scan fails.
		mLoadingLayout.setVisibility(View.VISIBLE);
		mNoBindLayout.setVisibility(View.GONE);

	}

	@Override
	protected void loadData() {
		mBackButton.setOnClickListener(this);

		mUnbindView.setOnClickListener(this);
		mBindButton.setOnClickListener(this);
		mFindFriendsButton.setOnClickListener(this);

		mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1, which also makes requestFriendsPage clear
				// pagedMembers.
				currentPage = 1;
				requestFriendsPage();
			}
		});

		mListView
				.setOnLoadMoreListener(new PullAndLoadListView.OnLoadMoreListener() {
					@Override
					public void onLoadMore() {
						// Example: total 45 with limit 20 gives pageCount 3; after page 3
						// currentPage is 4, so the next load-more only ends the footer spinner.
						if (pageCount >= currentPage) {
							requestFriendsPage();
						} else {
							mListView.onLoadMoreComplete();
						}
					}
				});
	}

	@Override
	protected void bindListeners() {

		phoneMembers = new ArrayList<PhoneMemberModel>();

		// An empty adapter is attached at once; setupAdapter replaces it when page 1 arrives.
		mAdapter = new ContactAdapter(this, phoneMembers, this);
		mListView.setAdapter(mAdapter);

		loginMem = AppPreferences.getInstance().get("KEY_LOGIN_USER",
				MemberModel.class);

		// Without a logged-in member the cache is not read, so device numbers are compared against
		// an empty list and all are queued as new.
		if (loginMem != null && loginMem.memberid > 0) {
			// 读取本地数据
			contactMembers = (ArrayList<PhoneMemberModel>) PhoneMemberStore
					.load(ConvertUtils.toJson(loginMem.memberid));
		}

		loadPhoneContacts();

	}

	/**
	 * Set when the scan finds a contact not in contactMembers. It chooses between uploading only
	 * the new pairs or all of them, and unbinding clears it.
	 */
	private boolean mHasNewPhoneMember = false;

	@Override
	public void onResume() {
		super.onResume();

		isLoading = false;
	}

	/**
	 * 获取通讯录
	 */
	private void loadPhoneContacts() {
		// The phone-book query runs off the UI thread; every view change is posted back through
		// runOnUiThread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Cursor cursor = null;
				try {
					// 查询到手机通讯里的所有号码
					cursor = context.getContentResolver().query(
							Phone.CONTENT_URI,
							new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
							null, null, "");

					// Even with no contacts the list refreshes, so page 1 is still requested with
					// nothing queued for upload.
					if (cursor == null || cursor.getCount() == 0) {
						runOnUiThread(new Runnable() {
							public void run() {
								mListView.setVisibility(View.VISIBLE);
								mListView.prepareForRefresh();
								mListView.onRefresh();
							}
						});

						return;
					}

					String phone = Phone.NUMBER;
					String name = Phone.DISPLAY_NAME;

					int indexPhone = cursor.getColumnIndex(phone);
					int indexName = cursor.getColumnIndex(name);

					// Both maps are emptied so that a rescan keeps no pairs from an earlier run.
					if (phoneNameMap != null) {
						phoneNameMap.clear();
					} else {
						phoneNameMap = new HashMap<String, String>();
					}

					if (mNewUploadPhoneNameMap == null) {
						mNewUploadPhoneNameMap = new HashMap<String, String>();
					} else {
						mNewUploadPhoneNameMap.clear();
					}

					if (contactMembers == null) {
						contactMembers = new ArrayList<PhoneMemberModel>();
					}

					// 游标移动到第一项
					cursor.moveToFirst();
					if (cursor.getCount() > 0) {
						do {
							String ph = cursor.getString(indexPhone);
							String nm = cursor.getString(indexName);
							// 过滤错误号码
							if (!StringUtil.isEmpty(ph)
									&& !StringUtil.isEmpty(nm)) {
								// 记录用户
								PhoneMemberModel member = new PhoneMemberModel();
								member.setPhone(ph);
								member.setName(nm);

								phoneNameMap.put(ph, nm);

								// Both branches add the member and queue its pair; whether a
								// contact already counts as known depends on PhoneMemberModel's
								// equality, used by contains.
								if (contactMembers.size() == 0) {
									contactMembers.add(member);

									mNewUploadPhoneNameMap.put(ph, nm);

									mHasNewPhoneMember = true;
								} else {
									if (!contactMembers.contains(member)) {
										contactMembers.add(member);
										mNewUploadPhoneNameMap.put(ph, nm);
										mHasNewPhoneMember = true;
									}
								}
							}

							// 游标移动到下一项
							cursor.moveToNext();
						} while (!cursor.isAfterLast());
					}

					cursor.close();

					// Triggering the refresh listener sends the page-1 request; its reply decides
					// whether the queued numbers are uploaded first.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mListView.setVisibility(View.VISIBLE);
							mListView.prepareForRefresh();
							mListView.onRefresh();
						}
					});

				} catch (final Exception e) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ToastUtils.showToastSafe(context,
									"没有通讯录访问权限,请开启权限");
							mLoadingLayout.setVisibility(View.GONE);
							mNoFriendsLayout.setVisibility(View.VISIBLE);
							mNoBindLayout.setVisibility(View.GONE);
							mListView.setVisibility(View.GONE);
						}
					});
					e.printStackTrace();
				} finally {
					// This closes the cursor on the exception path; after a normal pass it is
					// already closed.
					if (cursor != null && !cursor.isClosed()) {
						cursor.close();
					}
				}
			}
		}).start();
	}

	/**
	 * 请求发现好友页面数据
	 */
	private void requestFriendsPage() {
		if (pagedMembers == null) {
			pagedMembers = new ArrayList<PhoneMemberModel>();
		}

		// Page 1 empties pagedMembers before the request, so the request starts from a clean list.
		if (currentPage == 1) {
			pagedMembers.clear();
		}

		// While a page request is pending, a further call does nothing, even for a refresh.
		if (isLoading == false) {
			isLoading = true;

			Map<String, String> params = new HashMap<String, String>();
			params.put("page", ConvertUtils.toJson(currentPage));

			new FriendsPageRequest(pagedMembers, currentPage).setupWithListener(
					this, params).execute();
		}
	}

	/**
	 * @param hasMmebers
	 *            false 只上传通讯录的号码，true时只上传本次新添加的号码
	 */
	private void uploadContacts(boolean hasMmebers) {
		// With hasMmebers true, the new pairs are sent, falling back to the full map when none are
		// queued. With false, the full map is sent, or the no-friends layout is shown when the
		// scan found nothing. The chosen map is sent as one JSON object string under "phone".
		JSONObject at;

		if (hasMmebers) {
			if (mNewUploadPhoneNameMap == null || mNewUploadPhoneNameMap.size() == 0) {
				uploadContacts(false);
				return;
			} else {
				at = new JSONObject(mNewUploadPhoneNameMap);
			}
		} else {
			if (phoneNameMap == null || phoneNameMap.size() == 0) {
				mLoadingLayout.setVisibility(View.GONE);
				mNoFriendsLayout.setVisibility(View.VISIBLE);
				mNoBindLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.GONE);

				return;
			} else {
				at = new JSONObject(phoneNameMap);
			}
		}

		if (at == null) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", at.toString());

		new UploadContactsRequest().setupWithListener(this, params).execute();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ibt_top_nav_left:
			finish();
			break;

		case R.id.unbind_address_book:
			// 取消绑定
			unbindAddressBook();

			break;

		// Binding shows the list with the spinner and uploads contacts; the upload reply then
		// requests page 1.
		case R.id.bind_address_book_btn:
			mNoBindLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mLoadingLayout.setVisibility(View.VISIBLE);

			uploadContacts(mHasNewPhoneMember);

			break;

		case R.id.find_friends_nearby_btn:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * 取消绑定
	 */
	private void unbindAddressBook() {
		// The view switches to the unbound layout and the cached list is overwritten with an empty
		// one right away, without waiting for the server reply.
		MemberModel member = AppPreferences.getInstance().get(
				"KEY_LOGIN_USER", MemberModel.class);
		if (member == null) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("memberid", member.getMemberid() + "");

		new UnbindRequest().setupWithListener(this, params).execute();

		mUnbindView.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mNoBindLayout.setVisibility(View.VISIBLE);
		mNoFriendsLayout.setVisibility(View.GONE);

		mHasNewPhoneMember = false;

		// 清除本地缓存
		if (member != null && member.memberid > 0) {
			PhoneMemberStore.save(
					new ArrayList<PhoneMemberModel>(),
					ConvertUtils.toJson(member.memberid));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// For request code 4353, only the follow state of the returned model is copied onto the
		// matching row, found by equality.
		if (requestCode == 4353) {
			if (mAdapter == null || mAdapter.getMembers() == null
					|| mAdapter.getMembers().size() == 0) {
				return;
			}

			if (data == null || data.getExtras() == null) {
				return;
			}

			if (data.getExtras().containsKey("addressbook_member_model")) {
				PhoneMemberModel model = (PhoneMemberModel) data.getExtras()
						.get("addressbook_member_model");
				if (model == null) {
					return;
				}

				if (mAdapter.getMembers().contains(model)) {
					int position = mAdapter.getMembers().indexOf(model);
					if (mAdapter.getMembers().size() <= position) {
						return;
					}

					mAdapter.getMembers().get(position)
							.setIsfocus(model.getIsfocus());
					mAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	// 请求业务完成
	@Override
	public void requestDidFinished(SXBaseDataRequest request, SXRequestResult response) {
		// Every request ends here: isLoading and the spinner are reset first, then the branch
		// depends on the request type and success.
		super.requestDidFinished(request, response);

		isLoading = false;

		mLoadingLayout.setVisibility(View.GONE);

		if (response.isSuccess() == false) {
			mLoadingLayout.setVisibility(View.GONE);

			if (request instanceof FriendsPageRequest) {
				// 502 不存在， 503 没有绑定
				if (response.responseResult == 502) {
					mNoFriendsLayout.setVisibility(View.VISIBLE);
					mNoBindLayout.setVisibility(View.GONE);
					mListView.setVisibility(View.GONE);
				} else if (response.responseResult == 503) {
					mNoFriendsLayout.setVisibility(View.GONE);
					mNoBindLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					// Any other failure shows the server error and also falls back to the unbound
					// layout.
					response.showError(context);
					mNoFriendsLayout.setVisibility(View.GONE);
					mNoBindLayout.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				}

				mListView.onRefreshComplete();
			} else if (request instanceof UploadContactsRequest) {
				// A failed upload still empties the queue and fetches page 1; contactMembers is
				// not saved on this path.
				if (mHasNewPhoneMember) {
					mNewUploadPhoneNameMap.clear();
					currentPage = 1;
					requestFriendsPage();
				}
			} else {
				response.showError(context);
				mNoFriendsLayout.setVisibility(View.GONE);
				mNoBindLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}

			return;
		}

		// After a successful upload the cache is saved only when new numbers were found; both
		// paths then reload page 1.
		if (request instanceof UploadContactsRequest) {
			if (StringUtil.notEmpty(response.responseMessage)) {
				ToastUtils.showToastSafe(context, response.responseMessage);
			}

			mLoadingLayout.setVisibility(View.VISIBLE);

			if (mHasNewPhoneMember) {
				if (mNewUploadPhoneNameMap != null) {
					if (loginMem != null && loginMem.memberid > 0) {
						PhoneMemberStore.save(contactMembers,
								ConvertUtils.toJson(loginMem.memberid));
					}

					mNewUploadPhoneNameMap.clear();
				}

				currentPage = 1;
				requestFriendsPage();
			} else {
				currentPage = 1;
				requestFriendsPage();
			}

		} else if (request instanceof FriendsPageRequest) {

			// A page reply with numbers still queued starts their upload instead of showing the
			// page. The upload reply asks for page 1 again, so a page is shown only once the queue
			// is empty.
			if (mNewUploadPhoneNameMap.size() > 0) {
				mLoadingLayout.setVisibility(View.VISIBLE);
				uploadContacts(mHasNewPhoneMember);

				return;
			}

			mNoBindLayout.setVisibility(View.GONE);
			mNoFriendsLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);

			List<PhoneMemberModel> members = (List<PhoneMemberModel>) response.responseData;
			SXResponsePageModel page = (SXResponsePageModel) response.responseAttachData;

			// Example: total 45 and limit 20 give 45.0 / 20.0 = 2.25, rounded up to 3.
			pageCount = (int) Math.ceil(page.getTotal() * 1.0
					/ page.getLimit() * 1.0);

			appendMembers(members);

			mListView.onRefreshComplete();

			// currentPage now names the next page, which is why appendMembers ran before this
			// increment.
			currentPage++;

			if (pagedMembers == null) {
				pagedMembers = new ArrayList<PhoneMemberModel>();
			}

			// pagedMembers is reset to the current contents of phoneMembers.
			pagedMembers.clear();
			pagedMembers.addAll(phoneMembers);
		}

	}

	/**
	 * Page 1 replaces phoneMembers and rebuilds the adapter through setupAdapter; later pages are
	 * appended to the adapter's members and only notified. A null page list changes nothing.
	 */
	private void appendMembers(List<PhoneMemberModel> members) {
		if (members == null) {
			return;
		}

		if (currentPage == 1) {
			phoneMembers = new ArrayList<PhoneMemberModel>();
			phoneMembers.addAll(members);
		} else {
			if (mAdapter != null) {
				mAdapter.members.addAll(members);
			}
		}

		if (currentPage == 1) {
			setupAdapter();
		} else {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 第一页加载后立即设置显示适配器
	 */
	private void setupAdapter() {
		if (phoneMembers == null) {
			return;
		}

		// A new adapter over a new list also drops the rows shown before a refresh.
		mAdapter = new ContactAdapter(this, phoneMembers, this);
		mListView.setVisibility(View.VISIBLE);
		mListView.setAdapter(mAdapter);

		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void sendInviteSms(PhoneMemberModel model) {
		// Contacts without a number get no SMS.
		if (model == null || model.getPhone() == null) {
			return;
		}

		Uri uri = Uri.parse("smsto:" + model.getPhone());
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

		// The invite text is a format string filled with a fixed tagline and the download URL from
		// ShareTextBuilder; the SMS app opens with it filled in for that number.
		intent.putExtra(
				"sms_body",
				String.format(
						context.getResources().getString(
								R.string.invite_friend_text_download_url),
						"全新好玩", ShareTextBuilder.getDownloadUrl()));

		startActivity(intent); // 启动分享
	}

	@Override
	public void showLoading(Context context) {
	}

	@Override
	protected void setupContent() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
