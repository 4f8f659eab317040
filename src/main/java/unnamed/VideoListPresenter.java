/*
 * Pages a member's videos through XiaokaxiuRequestHelper and hands each grown list to a
 * MemberView. Each call asks for the current page; on a good answer the rows are appended, page
 * moves on, and the view gets a copy of the whole list plus a finish code. detach clears the
 * pending subscriptions.
 */
package unnamed;

import com.yixia.xiaokaxiu.model.VideoModel;
import com.yixia.xiaokaxiu.net.XiaokaxiuRequestHelper;
import com.yixia.xiaokaxiu.net.data.GetMemberVideoResult;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Loads a member's videos page by page for a person page; a refresh starts again from page 1. */
public class VideoListPresenter {
    private static final int PAGE_SIZE = 20;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final List<VideoModel> videos = new ArrayList<>();
    /**
     * Next page to ask for; it advances only after a successful answer.
     */
    private int page = 1;

    public void loadVideoList(String memberId, final boolean refresh, final MemberView view) {
        if (refresh) page = 1;
        final int requestedPage = page;
        Map<String, String> params = new HashMap<>();
        params.put("memberid", memberId);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(PAGE_SIZE));
        disposables.add(XiaokaxiuRequestHelper.getMemberVideoRequest(params).subscribe(new Consumer<GetMemberVideoResult>() {
            @Override
            public void accept(GetMemberVideoResult result) {
                // Drops an answer whose page has moved on since the call, e.g. a refresh resetting
                // page to 1 while page 3 was in flight, or a second answer for a page already
                // applied.
                if (requestedPage != page) return;
                if (result == null || result.getResult() != 1 || result.getData() == null) {
                    view.onVideoListFinished(-10001);
                    return;
                }
                if (refresh) videos.clear();
                List<VideoModel> rows = result.getData().getList();
                if (rows != null) videos.addAll(rows);
                page++;
                view.onVideoListLoaded(new ArrayList<>(videos));
                // 0 for a full page, 10001 for a short or missing one: 20 rows gives 0, 7 rows
                // gives 10001.
                view.onVideoListFinished(rows == null || rows.size() < PAGE_SIZE ? 10001 : 0);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (requestedPage != page) return;
                view.onVideoListFinished(-10001);
            }
        }));
    }

    public void detach() {
        disposables.clear();
    }
}
