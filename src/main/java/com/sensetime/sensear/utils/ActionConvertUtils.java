/*
 * Translates trigger-action codes between a server numbering and the stMobile numbering, using one
 * enum table that pairs each action's two values.
 */
package com.sensetime.sensear.utils;

public class ActionConvertUtils {

    /**
     * Server values run 1 to 16 in declaration order, and each stMobile value is a distinct single
     * power of two. Both columns are therefore unique, and each lookup finds at most one match.
     */
    enum TriggerAction {
        TRIGGER_ACTION_MOUTH(0x01, 4),
        TRIGGER_ACTION_BLINK(0x02, 2),
        TRIGGER_ACTION_HEAD_PITCH(0x03, 16),
        TRIGGER_ACTION_HEAD_YAW(0x04, 8),
        TRIGGER_ACTION_BROW_JUMP(0x05, 32),
        TRIGGER_ACTION_PALM(0x06, 4096),
        TRIGGER_ACTION_HAND_GOOD(0x07, 2048),
        TRIGGER_ACTION_HAND_HOLDUP(0x08, 32768),
        TRIGGER_ACTION_HAND_LOVE(0x09, 16384),
        TRIGGER_ACTION_CONGRATULATE(0x0A, 131072),
        TRIGGER_ACTION_FINGER_HEART(0x0B, 262144),
        TRIGGER_ACTION_TWO_INDEX_FINGER(0x0C, 524288),
        TRIGGER_ACTION_HAND_OK(0x0D, 512),
        TRIGGER_ACTION_HAND_SCISSOR(0x0E, 1024),
        TRIGGER_ACTION_HAND_PISTOL(0x0F, 8192),
        TRIGGER_ACTION_HAND_FINGER_INDEX(0x10, 1048576);

        private TriggerAction(int serverValue, int stMobileValue) {
            this.serverValue = serverValue;
            this.stMobileValue = stMobileValue;
        }

        private int getStMobileValue(){
            return stMobileValue;
        }

        private int getServerValue(){
            return serverValue;
        }

        private int serverValue;
        private int stMobileValue;
    }

    /**
     * Scans all constants in order for an exact match. 4 returns 1 and 2048 returns 7, but a
     * combined value such as 6 matches nothing and yields -1.
     */
    public static int getTriggerActionInServerFormat(int stMobileFormat) {
        for (TriggerAction triggerAction : TriggerAction.values()) {
            if(triggerAction.getStMobileValue() == stMobileFormat){
                return triggerAction.getServerValue();
            }
        }

        return -1;
    }

    /**
     * The reverse scan: server 11 (0x0B) returns 262144. A value of 0 or anything above 16 returns
     * -1, which means no match.
     */
    public static int getTriggerActionInStMobileFormat(int serverFormat) {
        for (TriggerAction triggerAction : TriggerAction.values()) {
            if(triggerAction.getServerValue() == serverFormat){
                return triggerAction.getStMobileValue();
            }
        }

        return -1;
    }
}
