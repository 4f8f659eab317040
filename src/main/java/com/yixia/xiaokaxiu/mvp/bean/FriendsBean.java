/*
 * Groups friends into three FriendsChildBean lists (noFollow, noRegister and follow), each with
 * its own count, plus a hasMore flag.
 */
package com.yixia.xiaokaxiu.mvp.bean;

import java.util.ArrayList;
import java.util.List;

public class FriendsBean {
  private List<FriendsChildBean> noFollowFriends;
  private List<FriendsChildBean> noRegisterFriends;
  private List<FriendsChildBean> followFriends;
  /**
   * Counts are set separately and never derived from list sizes, so a count of 12 can sit beside a
   * list of 3 entries.
   */
  private int noFollowCount;
  private int noRegisterCount;
  private int followCount;
  private boolean hasMore;

  /**
   * Never returns null: a missing list is replaced by a new empty ArrayList that is stored in the
   * field, so items the caller adds to it stay in the bean. The other two list getters follow the
   * same rule.
   */
  public List<FriendsChildBean> getNoFollowFriends() {
    if (noFollowFriends == null) {
      noFollowFriends = new ArrayList<>();
    }
    return noFollowFriends;
  }

  /**
   * Passing null is allowed; the next getNoFollowFriends call swaps in an empty list.
   */
  public void setNoFollowFriends(List<FriendsChildBean> noFollowFriends) {
    this.noFollowFriends = noFollowFriends;
  }

  public List<FriendsChildBean> getNoRegisterFriends() {
    if (noRegisterFriends == null) {
      noRegisterFriends = new ArrayList<>();
    }
    return noRegisterFriends;
  }

  public void setNoRegisterFriends(List<FriendsChildBean> noRegisterFriends) {
    this.noRegisterFriends = noRegisterFriends;
  }

  public List<FriendsChildBean> getFollowFriends() {
    if (followFriends == null) {
      followFriends = new ArrayList<>();
    }
    return followFriends;
  }

  public void setFollowFriends(List<FriendsChildBean> followFriends) {
    this.followFriends = followFriends;
  }

  public int getNoFollowCount() {
    return noFollowCount;
  }

  public void setNoFollowCount(int noFollowCount) {
    this.noFollowCount = noFollowCount;
  }

  public int getNoRegisterCount() {
    return noRegisterCount;
  }

  public void setNoRegisterCount(int noRegisterCount) {
    this.noRegisterCount = noRegisterCount;
  }

  public int getFollowCount() {
    return followCount;
  }

  public void setFollowCount(int followCount) {
    this.followCount = followCount;
  }

  public boolean isHasMore() {
    return hasMore;
  }

  public void setHasMore(boolean hasMore) {
    this.hasMore = hasMore;
  }
}
