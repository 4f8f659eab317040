/*
 * Holds one music entry of a mixed list. The getItemType override returns the instance's itemType
 * instead of the base class's 0, so a multi-type adapter picks this entry's row layout from it.
 */
package com.yixia.xiaokaxiu.net2.data;

/** A music entry of a mixed list, shown as an event row. */
public class ListMusicModel extends ListBaseModel {
    /**
     * Starts at 1003, the same value ListSchemaModel uses, so the adapter maps both kinds of entry
     * to the same row type.
     */
    private int itemType = 1003;
    private long musicid;
    private String title;
    private String cover;
    private int opusnum;
    private String avatar;
    private String nickname;
    private String recdesc;

    @Override
    public int getItemType() {
        return itemType;
    }

    public long getMusicid() {
        return musicid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public int getOpusnum() {
        return opusnum;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRecdesc() {
        return recdesc;
    }
}
