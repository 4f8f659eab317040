/*
 * Shows one event tile in a video list, sized to half the screen width, for a music, topic or
 * link-schema item, or for a multi item whose entries it rotates through. setModel fills the views
 * and reports a show event. onClick opens the matching screen through openDetail, appends the
 * shown item to a click record kept as JSON in app preferences, and for a multi item swaps in the
 * next unclicked entry. getShowModel reads that record to pick which entry of modelList to show.
 * createGson restores each stored item to its subclass by the eventType number that setModel and
 * getShowModel set on it.
 */
package com.yixia.xiaokaxiu.view.videoListItem;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.yixia.musiclib.R;
import com.yixia.xiaokaxiu.controllers.activity.musiclib.MusicContentActivity;
import com.yixia.xiaokaxiu.data.AppPushData;
import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.net2.data.ListBaseModel;
import com.yixia.xiaokaxiu.net2.data.ListMultiModel;
import com.yixia.xiaokaxiu.net2.data.ListMusicModel;
import com.yixia.xiaokaxiu.net2.data.ListSchemaModel;
import com.yixia.xiaokaxiu.net2.data.ListTopicModel;
import com.yixia.xiaokaxiu.utils.fresco.FrescoDataSubscriber;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences;
import unnamed.DensityUtils;
import unnamed.EventStatistics;
import unnamed.ClickRecordCache;
import unnamed.PushDispatcher;
import unnamed.StringUtil;

public class VideoListEventItemView extends BaseVideoListItemView implements View.OnClickListener {
    private TextView titleView;
    private SimpleDraweeView coverView;
    private TextView joinSumView;
    private SimpleDraweeView avatarView;
    private TextView nicknameView;
    private TextView descView;
    private RelativeLayout eventLayout;
    /**
     * Item currently rendered; openDetail and saveClickRecord act on it, so it must be set before
     * a click is handled.
     */
    private ListBaseModel model;
    /**
     * Entries of the last multi item; while non-null and non-empty, each click rotates the tile to
     * another entry.
     */
    private List<ListBaseModel> modelList;
    /**
     * Created on the constructing thread, normally the UI thread, so the delayed rotation in
     * onClick runs there too.
     */
    private Handler handler = new Handler();

    public VideoListEventItemView(Context context) {
        super(context);
        initView(context);
    }

    public VideoListEventItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated with this view as its parent, so the returned root is this view
        // with the layout attached.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_video_list_event, this);
        if (rootView == null)
            return;
        eventLayout = (RelativeLayout) rootView.findViewById(R.id.event_layout);
        // Resizes the tile once at construction, which relies on screenWidth already being set by
        // the superclass constructor.
        setLayoutParams(eventLayout);

        titleView = (TextView) rootView.findViewById(R.id.tv_event_title);
        coverView = (SimpleDraweeView) rootView.findViewById(R.id.event_cover);
        joinSumView = (TextView) rootView.findViewById(R.id.tv_join_sum);

        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.iv_event_avatar);
        nicknameView = (TextView) rootView.findViewById(R.id.tv_event_nickname);
        descView = (TextView) rootView.findViewById(R.id.tv_event_desc);
        // Only the event_layout area reacts to clicks, and onClick filters on that id.
        rootView.findViewById(R.id.event_layout).setOnClickListener(this);
    }

    @Override
    public void setModel(ListBaseModel model) {
        if (model == null) {
            return;
        }
        // Visibility is reset on each call because the schema branch hides the count and a
        // recycled view may show another kind next.
        joinSumView.setVisibility(VISIBLE);
        // A single item that is not one of the current multi entries means the view now shows
        // unrelated data, so rotation on click is turned off. The recursive call from the multi
        // branch passes an entry of modelList, so the list is kept.
        if (!(model instanceof ListMultiModel) && modelList != null && !modelList.contains(model)) {
            modelList = null;
        }
        if (model instanceof ListMultiModel) {
            modelList = ((ListMultiModel) model).getList();
            if (modelList == null || modelList.isEmpty())
                return;
            // Picks the first entry not yet in the click record, then renders it through this same
            // method.
            this.model = getShowModel();
            setModel(this.model);
        } else if (model instanceof ListMusicModel) {
            this.model = model;
            // eventType 3 marks the item as music, so the serializer in createGson stores it as a
            // ListMusicModel when it is later recorded.
            this.model.setEventType(3);
            ListMusicModel listMusicModel = (ListMusicModel) model;
            EventStatistics.reportShow(context, "1", String.valueOf(listMusicModel.getMusicid()));

            titleView.setText(listMusicModel.getTitle());
            FrescoDataSubscriber.loadImage(coverView, listMusicModel.getCover(), null);

            joinSumView.setText(String.format(context.getResources().getString(R.string.list_join_sum), listMusicModel.getOpusnum()));
            FrescoDataSubscriber.loadImage(avatarView, listMusicModel.getAvatar(), null);
            nicknameView.setText(listMusicModel.getNickname());
            descView.setText(listMusicModel.getRecdesc());
        } else if (model instanceof ListTopicModel) {
            this.model = model;
            this.model.setEventType(2);
            ListTopicModel listTopicModel = (ListTopicModel) model;
            // Topic items of type 8 report with code "2" and all other topic types with "0";
            // openDetail uses the same split for click reports.
            if (((ListTopicModel) this.model).getType() == 8) {
                EventStatistics.reportShow(context, "2", String.valueOf(listTopicModel.getEventid()));
            } else {
                EventStatistics.reportShow(context, "0", String.valueOf(listTopicModel.getEventid()));
            }
            titleView.setText(listTopicModel.getTitle());
            FrescoDataSubscriber.loadImage(coverView, listTopicModel.getCover(), null);

            joinSumView.setText(String.format(context.getResources().getString(R.string.list_join_sum), listTopicModel.getOpusnum()));
            FrescoDataSubscriber.loadImage(avatarView, listTopicModel.getAvatar(), null);
            nicknameView.setText(listTopicModel.getNickname());
            descView.setText(listTopicModel.getRecdesc());
        } else if (model instanceof ListSchemaModel) {
            this.model = model;
            this.model.setEventType(5);
            ListSchemaModel listSchemaModel = (ListSchemaModel) model;
            FrescoDataSubscriber.loadImage(coverView, listSchemaModel.getCover(), null);
            FrescoDataSubscriber.loadImage(avatarView, listSchemaModel.getAvatar(), null);
            nicknameView.setText(listSchemaModel.getNickname());
            titleView.setText(listSchemaModel.getTitle());
            descView.setText(listSchemaModel.getRecdesc());
            // Schema items have no participant count, so the count view is hidden instead of
            // formatted.
            joinSumView.setVisibility(GONE);

            ListSchemaModel.LinkBean linkBean = ((ListSchemaModel) this.model).getLink();
            if (linkBean != null) {
                // Only link types 201 and 202 report a show event; any other link type, or a
                // missing link, reports nothing.
                if (linkBean.getT() == 201) {
                    EventStatistics.reportShow(context, "3", "0");
                } else if (linkBean.getT() == 202) {
                    EventStatistics.reportShow(context, "4", "0");
                }
            }
        }
    }

    @Override
    protected void setLayoutParams(RelativeLayout layout) {
        super.setLayoutParams(layout);
        // Returns when the screen width is unknown (zero) or the layout is missing, leaving the
        // inflated size unchanged.
        if (screenWidth == 0 || layout == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        int dividerPx = DensityUtils.dip2px(context, 1.0f);
        if (params != null) {
            // Two tiles share a row with a 1 dp divider. With screenWidth 1080 and a divider of 3
            // px, the width is (1080 - 3) / 2 = 538 by integer division, and the height is (int)
            // (538 * 1.6) = 860.
            params.width = (screenWidth - dividerPx) / 2;
            params.height = (int) (params.width * 1.6f);
            layout.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.event_layout) {
            openDetail();
            // Recording after openDetail stores the item that was just opened, so the rotation
            // below skips it.
            saveClickRecord();
            if (modelList != null && !modelList.isEmpty()) {
                // After 300 ms the tile is re-rendered with the next unclicked entry. Single items
                // have no modelList, so they are left as they are.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        model = getShowModel();
                        setModel(model);
                    }
                }, 300);
            }
        }
    }

    @Override
    protected void openDetail() {
        if(model == null){
            return;
        }
        if (model instanceof ListMusicModel) {
            EventStatistics.reportMusicClick(context, "2", String.valueOf(((ListMusicModel) model).getMusicid()));
            EventStatistics.reportClick(context, "1", String.valueOf(((ListMusicModel) model).getMusicid()));
            Intent intent = new Intent(context, MusicContentActivity.class);
            intent.putExtra("voiceid", String.valueOf(((ListMusicModel) model).getMusicid()));
            context.startActivity(intent);
        } else if (model instanceof ListTopicModel) {
            // The report code depends on the topic type, while the target screen depends on
            // toptype. The click is reported even when toptype is neither 0 nor 1 and no screen
            // opens.
            if (((ListTopicModel) model).getType() == 8) {
                EventStatistics.reportClick(context, "2", String.valueOf(((ListTopicModel) model).getEventid()));
            } else {
                EventStatistics.reportClick(context, "0", String.valueOf(((ListTopicModel) model).getEventid()));
            }
            Intent intent = null;
            if (((ListTopicModel) model).getToptype() == 0) {
                // The activity is named by class-name string rather than by class reference, so a
                // wrong name only fails when startActivity is called.
                intent = new Intent().setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.event.EventActivity");
                intent.putExtra("eventid", ((ListTopicModel) model).getEventid());
            } else if (((ListTopicModel) model).getToptype() == 1) {
                intent = new Intent().setClassName(context, "com.yixia.xiaokaxiu.controllers.activity.topic.TopicActivity");
                // The topic screen receives the topic id under the extra key "d", not the event
                // id.
                intent.putExtra("d", ((ListTopicModel) model).getTopicid());
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        } else if (model instanceof ListSchemaModel) {
            ListSchemaModel.LinkBean linkBean = ((ListSchemaModel) model).getLink();
            if (linkBean == null) {
                return;
            }
            // Any link type is forwarded to PushDispatcher as push data, with the type as a string
            // and the payload unchanged; only 201 and 202 are also reported.
            AppPushData appPushData = new AppPushData.Builder().type(String.valueOf(linkBean.getT())).data(linkBean.getD()).build();
            PushDispatcher.dispatch(context, appPushData);

            if (linkBean.getT() == 201) {
                EventStatistics.reportClick(context, "3", "0");
            } else if (linkBean.getT() == 202) {
                EventStatistics.reportClick(context, "4", "0");
            }
        }
    }

    private void saveClickRecord() {
        List<ListBaseModel> clickModelList = loadModelList("KEY_XIAOKAXIU_CLICK_BASE_MODEL_LIST");

        // Once more than five records are stored, the list is cleared before the new one is added.
        // So the record holds at most six items: from 5 it grows to 6, and from 6 it drops to 1.
        if (clickModelList.size() > 5) {
            clickModelList.clear();
            // Deleting the stored key as well means a failed save below cannot leave the old full
            // list in place.
            ClickRecordCache.remove("KEY_XIAOKAXIU_CLICK_BASE_MODEL_LIST");
        }
        clickModelList.add(model);
        saveModelList(clickModelList, "KEY_XIAOKAXIU_CLICK_BASE_MODEL_LIST");
    }

    // Returns the first model not yet clicked; when all were clicked, resets the record and starts over.
    private ListBaseModel getShowModel() {
        List<ListBaseModel> clickRecords = loadModelList("KEY_XIAOKAXIU_CLICK_BASE_MODEL_LIST");

        for (int i = 0; i < modelList.size(); i++) {
            boolean isClicked = false;
            ListBaseModel m = modelList.get(i);
            // With no click history, the first entry is shown at once.
            if (clickRecords == null || clickRecords.isEmpty()) {
                return m;
            }
            for (int j = 0; j < clickRecords.size(); j++) {
                ListBaseModel record = clickRecords.get(j);
                // An entry is compared only with records of its own subclass. Music entries match
                // on musicid, topic entries on topicid and schema entries on id. The eventType set
                // here is what lets createGson store the entry as its subclass later.
                if (m instanceof ListMusicModel && record instanceof ListMusicModel) {
                    m.setEventType(3);
                    if (((ListMusicModel) m).getMusicid() == ((ListMusicModel) record).getMusicid()) {
                        isClicked = true;
                        break;
                    }
                } else if (m instanceof ListTopicModel && record instanceof ListTopicModel) {
                    m.setEventType(2);
                    if (((ListTopicModel) m).getTopicid() == ((ListTopicModel) record).getTopicid()) {
                        isClicked = true;
                        break;
                    }
                } else if (m instanceof ListSchemaModel && record instanceof ListSchemaModel) {
                    m.setEventType(5);
                    if (((ListSchemaModel) m).getId() == ((ListSchemaModel) record).getId()) {
                        isClicked = true;
                        break;
                    }
                }
            }
            if (!isClicked) {
                return m;
            }
        }
        // Every entry matched a record, so the history is dropped and the cycle restarts from the
        // first entry.
        ClickRecordCache.remove("KEY_XIAOKAXIU_CLICK_BASE_MODEL_LIST");
        return modelList.get(0);
    }

    private List<ListBaseModel> loadModelList(String key) {
        List<ListBaseModel> list = new ArrayList<>();
        // A missing key reads as an empty string, which skips parsing and returns an empty list.
        String str = AppPreferences.getInstance().getString(key, "");
        Gson gson = createGson();
        if (StringUtil.isNotEmpty(str)) {
            try {
                // Parsing goes through createGson so each element is rebuilt as its subclass. A
                // parse failure is only logged and the empty list is returned.
                list = gson.fromJson(str, new TypeToken<List<ListBaseModel>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    private void saveModelList(List<ListBaseModel> models, String key) {
        // A null or empty list is never written, so an earlier stored value for the key stays
        // unchanged.
        if (models == null || models.size() == 0)
            return;
        // The entries are copied into a new ArrayList before serializing, so the caller's list is
        // only read.
        List<ListBaseModel> list = new ArrayList<>();
        for (int i = 0; i < models.size(); i++) {
            list.add(models.get(i));
        }
        try {
            // Each element goes through the ListBaseModel serializer registered in createGson,
            // which picks the subclass from eventType.
            String str = createGson().toJson(list);
            AppPreferences.getInstance().putString(key, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Gson that (de)serializes ListBaseModel subclasses by their "eventType" value.
    private Gson createGson() {
        Gson gson = new GsonBuilder()
                .setVersion(1.0)
                .registerTypeAdapter(ListBaseModel.class, new JsonDeserializer<ListBaseModel>() {
                    @Override
                    public ListBaseModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        JsonObject jsonObject = json.getAsJsonObject();
                        if (json == null)
                            return null;
                        // A record without an eventType field deserializes to null, and the list
                        // keeps it as a null element.
                        JsonElement jsonElement = jsonObject.get("eventType");
                        if (jsonElement == null)
                            return null;
                        // Types 1 to 5 map to video, topic, music, multi and schema models; any
                        // other number yields null.
                        int type = jsonElement.getAsInt();
                        if (type == 1) {
                            return context.deserialize(jsonObject, VideoModel.class);
                        } else if (type == 2) {
                            return context.deserialize(jsonObject, ListTopicModel.class);
                        } else if (type == 3) {
                            return context.deserialize(jsonObject, ListMusicModel.class);
                        } else if (type == 4) {
                            return context.deserialize(jsonObject, ListMultiModel.class);
                        } else if (type == 5) {
                            return context.deserialize(jsonObject, ListSchemaModel.class);
                        }
                        return null;
                    }
                })
                .registerTypeAdapter(ListBaseModel.class, new JsonSerializer<ListBaseModel>() {
                    @Override
                    public JsonElement serialize(ListBaseModel src, Type typeOfSrc, JsonSerializationContext context) {
                        if (src == null) {
                            return null;
                        }
                        // The serializer reads the eventType number rather than the object's
                        // class, so an item saved before its eventType was set does not serialize
                        // as its subclass. A number outside 1 to 5 returns null.
                        int type = src.getEventType();
                        if (type == 1) {
                            return context.serialize(src, VideoModel.class);
                        } else if (type == 2) {
                            return context.serialize(src, ListTopicModel.class);
                        } else if (type == 3) {
                            return context.serialize(src, ListMusicModel.class);
                        } else if (type == 4) {
                            return context.serialize(src, ListMultiModel.class);
                        } else if (type == 5) {
                            return context.serialize(src, ListSchemaModel.class);
                        }
                        return null;
                    }
                })
                .create();

        return gson;
    }
}
