/*
 * Holds one link entry of a mixed list. Like ListMusicModel, it reports item type 1003, so both
 * kinds share a row. Its LinkBean carries the target as a number t and a string d.
 */
package com.yixia.xiaokaxiu.net2.data;

/** A link entry of a mixed list, shown as an event row; its link is a push type and data. */
public class ListSchemaModel extends ListBaseModel {
    /**
     * Same value as ListMusicModel's itemType; changing either one splits the two entry kinds into
     * different row types.
     */
    private int itemType = 1003;
    private long id;
    private String cover;
    private String avatar;
    private String nickname;
    private String title;
    private String recdesc;
    private LinkBean link;

    @Override
    public int getItemType() {
        return itemType;
    }

    public long getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getRecdesc() {
        return recdesc;
    }

    public LinkBean getLink() {
        return link;
    }

    /**
     * t and d are kept exactly as parsed, and nothing in this class checks or interprets them.
     */
    public static class LinkBean {
        private int t;
        private String d;

        public int getT() {
            return t;
        }

        public String getD() {
            return d;
        }
    }
}
