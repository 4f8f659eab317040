/*
 * Represents one address-book row: a contact's phone and name plus, when matched to an account,
 * that member's id, follow flag and profile fields. getType decides the row kind: a non-zero
 * header wins, otherwise getItemType derives the kind from memberid and isfocus. equals and
 * hashCode identify rows by memberid when either side has a non-zero one and by phone when neither
 * does. HashSet and HashMap lookups rely on that identity.
 */
package com.yixia.xiaokaxiu.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.yixia.libs.android.dao.SXBaseModel;

/**
 * 
 * 通讯录数据模型
 * type都为自定义类型
 */
public class PhoneMemberModel extends SXBaseModel{
	
	private static final long serialVersionUID = 1368248111614631961L;
	
	/**
	 * Values 0 to 2 are row kinds computed by getItemType. Values 3 to 5 are header kinds, which
	 * only come back from getType after setHeader.
	 */
	public interface AddressBookMemberType{
		public final static int NO_ATTTENTION = 0;
		public final static int NO_REGISTER = 1;
		public final static int ATTENTIOND = 2;
		public final static int NO_ATTTENTION_HEADER = 3;
		public final static int NO_REGISTER_HEADER = 4;
		public final static int ATTENTIOND_HEADER = 5;
	}

	private String phone;
	private String name;
	private String nickname;
	private int isfocus;
	private long memberid;
	private String avatar;
	private String mtype;
	private String mtypename;
	private int count;
	/**
	 * 根据memberid和isfocus判断
	 */
	public int getItemType() {
		// A memberid of 0 means no account. For example, memberid 0 gives NO_REGISTER whatever
		// isfocus holds. memberid 9 with isfocus 0 gives NO_ATTTENTION, and with isfocus 1 or any
		// other non-zero value gives ATTENTIOND.
		if(memberid == 0)
			return AddressBookMemberType.NO_REGISTER;
		else if(isfocus == 0)
			return AddressBookMemberType.NO_ATTTENTION;
		else
			return AddressBookMemberType.ATTENTIOND;
	}
	
	private String integral;
	
	/**
	 * 0 marks an ordinary row; getType returns any non-zero value unchanged.
	 */
	private int header;
	
	private int type;
	
	public int getType() {
		// A header of 0 falls through to getItemType, so only non-zero header constants take
		// effect.
		if(getHeader() != 0){
			return getHeader();
		}else{
			return getItemType();
		}
	}
	
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getIsfocus() {
		return isfocus;
	}
	public void setIsfocus(int isfocus) {
		this.isfocus = isfocus;
	}
	public long getMemberid() {
		return memberid;
	}
	public void setMemberid(long memberid) {
		this.memberid = memberid;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
	public String getMtype() {
		return mtype;
	}
	public void setMtype(String mtype) {
		this.mtype = mtype;
	}
	public String getMtypename() {
		return mtypename;
	}
	public void setMtypename(String mtypename) {
		this.mtypename = mtypename;
	}

	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	
	public int getHeader() {
		return header;
	}
	public void setHeader(int header) {
		this.header = header;
	}
	

	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Stored and returned only; no logic in this class reads it.
	 */
	private boolean isLast;


	public boolean isLast() {
		return isLast;
	}

	public void setLast(boolean isLast) {
		this.isLast = isLast;
	}


    public static SXBaseModel initWithDataDic(JsonObject jsonObject) {
    	// Null input gives null rather than an empty model.
    	if(jsonObject == null)
    		return null;
    	PhoneMemberModel phoneMemberModel = new PhoneMemberModel();
    	try {
    		// memberid and isfocus default to 0 when absent, which makes getItemType report
    		// NO_REGISTER. header, integral and isLast are never read from JSON.
    		phoneMemberModel.memberid = jsonObject.get("memberid") == null || jsonObject.get("memberid").isJsonNull() ? 0 : jsonObject.get("memberid").getAsLong();
    		phoneMemberModel.nickname = jsonObject.get("nickname") == null || jsonObject.get("nickname").isJsonNull() ? "" : jsonObject.get("nickname").getAsString();
    		phoneMemberModel.name = jsonObject.get("name") == null || jsonObject.get("name").isJsonNull() ? "" : jsonObject.get("name").getAsString();
    		phoneMemberModel.phone = jsonObject.get("phone") == null || jsonObject.get("phone").isJsonNull() ? "" : jsonObject.get("phone").getAsString();
    		phoneMemberModel.isfocus = jsonObject.get("isfocus") == null || jsonObject.get("isfocus").isJsonNull() ? 0 : jsonObject.get("isfocus").getAsInt();
    		phoneMemberModel.avatar = jsonObject.get("avatar") == null || jsonObject.get("avatar").isJsonNull() ? "" : jsonObject.get("avatar").getAsString();
    		phoneMemberModel.mtype = jsonObject.get("mtype") == null || jsonObject.get("mtype").isJsonNull() ? "" : jsonObject.get("mtype").getAsString();
    		phoneMemberModel.mtypename = jsonObject.get("mtypename") == null || jsonObject.get("mtypename").isJsonNull() ? "" : jsonObject.get("mtypename").getAsString();
    		phoneMemberModel.count = jsonObject.get("count") == null || jsonObject.get("count").isJsonNull() ? 0 : jsonObject.get("count").getAsInt();
		} catch (Exception e) {
    		// After a failed conversion the partly filled model is still returned. String fields
    		// not yet reached stay null rather than "".
    		e.printStackTrace();
		}
		return phoneMemberModel;
    }
	
	@Override
	public boolean equals(Object o) {
		
		// Non-null objects of another class are never equal. For two PhoneMemberModel objects,
		// which comparison applies depends on memberid.
		if (o == null)
			return false;
	     boolean sameClass = (o instanceof PhoneMemberModel);
	     if (!sameClass)
	             return false;
	     if (sameClass) {
	             PhoneMemberModel other = (PhoneMemberModel) o;
	             // When both have no account, they are equal only if this phone is non-empty and
	             // matches the other's, so a null or "" phone never matches. Otherwise the ids are
	             // compared, so an account row never equals a no-account row, since a non-zero id
	             // is not 0.
	             if(memberid == 0 && other.memberid == 0){
	                 return !TextUtils.isEmpty(phone) && phone.equals(other.phone);
	             }else{
	            	 return memberid == other.memberid;            	 
	             }
	     }else
	        return super.equals(o);
	 }

	@Override
	public int hashCode() {
		// Mirrors equals. A non-zero memberid is hashed by folding its high and low 32 bits
		// (memberid 5 gives 5); otherwise the phone string's hash is used, or 0 when phone is
		// null. Rows that are equal under equals therefore share a hash.
		if (memberid != 0)
			return (int) (memberid ^ (memberid >>> 32));
		return phone == null ? 0 : phone.hashCode();
	}
}
