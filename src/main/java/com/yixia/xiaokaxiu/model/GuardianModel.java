/*
 * Represents a paged list of members with summary totals: page, limit, count, total, alldiamond
 * and allgoldcoin, plus a list of ListBean entries, each a member with an avatar, a nickname, a
 * type and amount strings. initWithDataDic builds it from a summary JsonObject and a separate
 * JsonArray, handing each array element to ListBean.initWithDataDic through initWithListData.
 * Missing or JSON-null keys are replaced with defaults. Both the model and its entries are
 * Parcelable; the nested list is written with writeTypedList and read back with ListBean.CREATOR.
 */
package com.yixia.xiaokaxiu.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public  class GuardianModel implements Parcelable {

    private String page;
    private int limit;
    private String count;
    private int total;
    private long alldiamond;
    private String allgoldcoin;
    private List<ListBean> list;

    /**
     * The six scalar fields and the entry list go through the parcel.
     */
    protected GuardianModel(Parcel in) {
        // The reads follow writeToParcel's order: string, int, string, int, long, string, then the
        // list.
        page = in.readString();
        limit = in.readInt();
        count = in.readString();
        total = in.readInt();
        alldiamond = in.readLong();
        allgoldcoin = in.readString();
        // Rebuilds the list with ListBean.CREATOR; a null list written by writeTypedList comes
        // back as null, not as an empty list.
        list = in.createTypedArrayList(ListBean.CREATOR);
    }

    public static final Creator<GuardianModel> CREATOR = new Creator<GuardianModel>() {
        @Override
        public GuardianModel createFromParcel(Parcel in) {
            return new GuardianModel(in);
        }

        @Override
        public GuardianModel[] newArray(int size) {
            return new GuardianModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its default, including a null list, until setters or initWithDataDic
     * fill it.
     */
    public GuardianModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(page);
        dest.writeInt(limit);
        dest.writeString(count);
        dest.writeInt(total);
        dest.writeLong(alldiamond);
        dest.writeString(allgoldcoin);
        // The list is written last, so it must also be read last.
        dest.writeTypedList(list);
    }



    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getAlldiamond() {
        return alldiamond;
    }

    public void setAlldiamond(long alldiamond) {
        this.alldiamond = alldiamond;
    }

    public String getAllgoldcoin() {
        return allgoldcoin;
    }

    public void setAllgoldcoin(String allgoldcoin) {
        this.allgoldcoin = allgoldcoin;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Each entry keeps every field except memberid as a string, so values such as integral,
     * sent_diamond and goldcoin are held as text.
     */
    public static class ListBean implements Parcelable {

        private long memberid;
        private String avatar;
        private String mtype;
        private String nickname;
        private String integral;
        private String type;
        private String sent_diamond;
        private String goldcoin;

        /**
         * The read order mirrors writeToParcel: one long, then seven strings.
         */
        protected ListBean(Parcel in) {
            memberid = in.readLong();
            avatar = in.readString();
            mtype = in.readString();
            nickname = in.readString();
            integral = in.readString();
            type = in.readString();
            sent_diamond = in.readString();
            goldcoin = in.readString();
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public ListBean(){}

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

        public String getMtype() {
            return mtype;
        }

        public void setMtype(String mtype) {
            this.mtype = mtype;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSent_diamond() {
            return sent_diamond;
        }

        public void setSent_diamond(String sent_diamond) {
            this.sent_diamond = sent_diamond;
        }

        public String getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(memberid);
            dest.writeString(avatar);
            dest.writeString(mtype);
            dest.writeString(nickname);
            dest.writeString(integral);
            dest.writeString(type);
            dest.writeString(sent_diamond);
            dest.writeString(goldcoin);
        }


        /**
         * A null input returns a blank bean whose string fields stay null, unlike the defaults a
         * present object gets. For a present object, missing or JSON-null keys give 0 for
         * memberid, "0" for integral and an empty string for the other fields.
         */
        public static ListBean initWithDataDic(JsonObject j) {
            ListBean t = new ListBean();
            if (j == null) {
                return t;
            }
            // Fields are set in the order written below, so a value that cannot be converted stops
            // parsing at that field. For example, a non-numeric memberid throws before anything is
            // assigned and leaves all strings null, while an object under avatar leaves memberid
            // set and the rest null. The bean is returned either way.
            try {
                t.memberid = j.get("memberid") != null && !j.get("memberid").isJsonNull() ? j.get("memberid").getAsLong() : 0;
                t.avatar = j.get("avatar") != null && !j.get("avatar").isJsonNull() ? j.get("avatar").getAsString() : "";
                t.mtype = j.get("mtype") != null && !j.get("mtype").isJsonNull() ? j.get("mtype").getAsString() : "";
                t.integral = j.get("integral") != null && !j.get("integral").isJsonNull() ? j.get("integral").getAsString() : "0";
                t.nickname = j.get("nickname") != null && !j.get("nickname").isJsonNull() ? j.get("nickname").getAsString() : "";
                t.type = j.get("type") != null && !j.get("type").isJsonNull() ? j.get("type").getAsString() : "";
                t.sent_diamond = j.get("sent_diamond") != null && !j.get("sent_diamond").isJsonNull() ? j.get("sent_diamond").getAsString() : "";
                t.goldcoin = j.get("goldcoin") != null && !j.get("goldcoin").isJsonNull() ? j.get("goldcoin").getAsString() : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return t;
        }
    }

    /**
     * Scalars come from j and entries come from jlist. A null j leaves the scalars at their
     * defaults (null strings, zero numbers), but the list is still parsed.
     */
    public static  GuardianModel initWithDataDic(JsonObject j, JsonArray jlist){
        GuardianModel model = new  GuardianModel();
        try {
            if (j != null) {
                model.page=  j.get("page") != null && !j.get("page").isJsonNull() ? j.get("page").getAsString() : "";
                model.limit=  j.get("limit") != null && !j.get("limit").isJsonNull() ? j.get("limit").getAsInt() : 0;
                model.count=  j.get("count") != null && !j.get("count").isJsonNull() ? j.get("count").getAsString() : "";
                model.total= j.get("total") != null && !j.get("total").isJsonNull() ? j.get("total").getAsInt() : 0;
                model.alldiamond=  j.get("alldiamond") != null && !j.get("alldiamond").isJsonNull() ? j.get("alldiamond").getAsLong() : 0;
                model.allgoldcoin= j.get("allgoldcoin") != null && !j.get("allgoldcoin").isJsonNull() ? j.get("allgoldcoin").getAsString() : "";
            }
            // Runs after the scalars inside the same try block, so an exception while reading j
            // skips this line and the list stays null. An exception thrown from initWithListData
            // likewise leaves the list null.
            model.list = initWithListData(jlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Always returns a non-null list; a null array gives an empty one.
     */
    public static List<ListBean> initWithListData(JsonArray jlist){
        List<ListBean> datas = new ArrayList<>();
        if (jlist == null) {
            return  datas;
        }
        for (int i = 0; i < jlist.size(); i++) {
            // Null or JSON-null elements become null here, which ListBean.initWithDataDic turns
            // into a blank bean, so the result has one entry per array element. A non-object
            // element, such as a number, makes getAsJsonObject throw, and that exception
            // propagates out of this method.
            JsonObject j = (jlist.get(i)!= null && !jlist.get(i).isJsonNull()) ? jlist.get(i).getAsJsonObject() : null;
            datas.add(ListBean.initWithDataDic(j));
        }
        return datas;
    }


}
