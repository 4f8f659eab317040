/*
 * Wraps a BaseResult with a nested data object that holds an invitation code string and an int
 * flag from the same response.
 */
package com.yixia.xiaokaxiu.net.data;

import com.yixia.xiaokaxiu.net2.data.BaseResult;

public class GetMemberInvitationCodeResult extends BaseResult {
    private GetMemberInvitationCodeData data;

    public GetMemberInvitationCodeData getData() {
        return data;
    }

    public void setData(GetMemberInvitationCodeData data) {
        this.data = data;
    }

    /**
     * Inner, not static, so it cannot be created without an outer result instance.
     */
    public class GetMemberInvitationCodeData {
        /**
         * An int, not a boolean, 0 until set; nothing here limits it to 0 or 1.
         */
        private int is_show_invitecode;
        private String invitecode;

        public int getIs_show_invitecode() {
            return is_show_invitecode;
        }

        public void setIs_show_invitecode(int is_show_invitecode) {
            this.is_show_invitecode = is_show_invitecode;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public void setInvitecode(String invitecode) {
            this.invitecode = invitecode;
        }
    }
}
