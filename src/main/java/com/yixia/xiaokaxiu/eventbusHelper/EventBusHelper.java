/*
 * Groups string constants, one nested interface per screen or topic, that serve as event keys.
 * Each field of an interface is implicitly public, static and final, so callers read them as
 * EventBusHelper.MenuEvent.MENU_OPEN and so on without creating any instance. The class holds no
 * state and no methods, so matching rests entirely on string equality of these values.
 */
package com.yixia.xiaokaxiu.eventbusHelper;

public class EventBusHelper {

    public interface MenuEvent {

        String MENU_OPEN = "menu_open";
    }

    public interface LoginActivityEvent {

        String LOGOUT_SUCCESS = "logout_success";
    }

    public interface LyricsListFragmentEvent {

        String INIT_LOAD_LYRICS = "init_load_lyrics";

        String REFRESH_PLAYING_LYRICS = "refresh_playing_lyrics";

        String PREPARE_START_LYRICS = "prepare_start_lyrics";
    }

    public interface MusicDataFragmentEvent {

        String FROM_INITATE_RECORD_ACTIVITY = "from_initate_record_activity";

        String LEF_MENU_CLICK_FROM_MAIN_FRAGMENT = "left_menu_click_from_main_fragment";

        String LEF_MENU_CLICK_FROM_LEFT_MENU_FRAGMENT = "left_menu_click_from_left_menu_fragment";
    }

    public interface MainFragmentEvent {

        String INIT_RECORD_AGAIN = "init_record_agatin";

    }

    public interface VoiceLabListFragment {

        String INIT_VOICE_LAB_LIST_ADAPTER = "init_voice_lab_list_adapter";
    }

    public interface WaveFormFragmentEvent {

        String WAVE_INVISIBLE_EVENT = "wave_form_invisible";
    }

    public interface SLIDEEvent {

        /**
         * Holds the same value "init" as EventVoiceListEvent.INIT and RecommendListEvent.INIT, so
         * a receiver that compares only the string treats all three as one key.
         */
        String INIT = "init";
    }

    public interface EventVoiceListEvent {

        String INIT = "init";
    }

    public interface MediaRecorderActivityEvent {

        String START_RECORD_VALID = "start_record_valid";
    }

    public interface FRAGMENT_HIDE_EVENT {

        String FRAGMENT_HIDE_EVENT = "fragment_hide_event";
    }

    public interface WEIXIN_AUTH_EVENT {

        String WEIXIN_AUTH_CODE = "weixin_auth_code";

    }

    public interface RecommendListEvent {
        String INIT = "init";
        String CLEAR_CHECK = "clear_check";
        String VOICE_LIB_CLICK = "voice_lib_click";
        String MORE_CHECK = "more_check";
    }

    public interface MediaPreviewActivityEvent {

        /**
         * Equal to MessageActivityEvent.FINISH_EVENT, since both are "finish", so a comparison on
         * the value alone matches either.
         */
        String FINISH_EVENT = "finish";
    }

    public interface SHARE_ACTIVITY_FROM {

        String MEDIA_PREVIEW = "media_preview";
    }

    public interface AddFriendsFragment {

        /**
         * Same value as MusicDataFragmentEvent.LEF_MENU_CLICK_FROM_LEFT_MENU_FRAGMENT, so an
         * equality check on one also matches the other.
         */
        String LEF_MENU_CLICK_FROM_LEFT_MENU_FRAGMENT = "left_menu_click_from_left_menu_fragment";
    }

    public interface MessageActivityEvent {

        String FINISH_EVENT = "finish";
    }

    public interface SlidDialogEvent {

        String SLIDE_MUSIC_CLICK_EVENT = "slide_music_click";
    }


}
