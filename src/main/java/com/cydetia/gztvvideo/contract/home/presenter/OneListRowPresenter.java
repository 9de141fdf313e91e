package com.cydetia.gztvvideo.contract.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.BaseOnItemViewClickedListener;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowPresenter;

import com.cydetia.gztvvideo.R;
import com.cydetia.gztvvideo.contract.detail.VideoDetailActivity;
import com.cydetia.gztvvideo.contract.detail.VideoDetailEvent;
import com.cydetia.gztvvideo.model.video.Video;
import com.cydetia.gztvvideo.model.video.ry.Actor;
import com.cydetia.gztvvideo.model.video.ry.Banner;
import com.cydetia.gztvvideo.model.video.ry.Category;
import com.cydetia.gztvvideo.model.video.ry.VideoChapter;
import com.cydetia.gztvvideo.model.video.ry.VideoInfo;
import com.cydetia.gztvvideo.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * Home row presenter. It scrolls focus one item at a time, styles the row header and routes clicks
 * by item type: a Banner is converted to a Video, a Category goes to the listener, and a Video
 * opens the detail screen directly.
 */
public class OneListRowPresenter extends BaseListRowPresenter {

    public interface OnCategoryClickListener {
        public void OnCategoryClick(Category item);
    }

    private OnCategoryClickListener mListener;

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder vh) {
        super.initializeRowViewHolder(vh);
        ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) vh;
        // scroll focus item by item
        rowViewHolder.getGridView().setFocusScrollStrategy(BaseGridView.FOCUS_SCROLL_ITEM);

        TextView textView = rowViewHolder.getHeaderViewHolder().view.findViewById(R.id.row_header);
        // setTextSize(float) reads its argument as sp, so the pixel dimension is passed through
        // ImageUtil.px2dip first.
        textView.setTextSize(ImageUtil.px2dip(textView.getContext(), textView.getContext().getResources().getDimension(R.dimen.x12)));
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int left = (int) textView.getContext().getResources().getDimension(R.dimen.x5);
        int right = 0;
        int top = (int) textView.getContext().getResources().getDimension(R.dimen.x17);
        int bottom = 0;
        textView.setPadding(left, top, right, bottom);

        // One listener is shared by the whole presenter and is reassigned each time a row view
        // holder is initialized.
        setOnItemViewClickedListener(new BaseOnItemViewClickedListener() {
            @Override
            public void onItemClicked(Presenter.ViewHolder vh, Object item,
                                      RowPresenter.ViewHolder itemRow, Object row) {

                Context context = ((ListRowPresenter.ViewHolder) itemRow)
                        .getGridView().getContext();

                if(item instanceof Banner) {
                    Video translate = translateVideos((Banner) item);
                    startVideoDetailActivity(context, translate);
                }
                else if(item instanceof Category) {
                    // The listener comes lazily from the grid's context, so the hosting context
                    // must implement OnCategoryClickListener or the cast throws. After the first
                    // click it is cached and reused for later clicks.
                    if(mListener == null)
                        mListener = (OnCategoryClickListener) context;
                    mListener.OnCategoryClick((Category) item);
                } else if (item instanceof Video) {
                    startVideoDetailActivity(context, (Video) item);
                }
            }
        });
    }

    public void startVideoDetailActivity(Context context, Video item) {

        Intent intent = new Intent(context, VideoDetailActivity.class);
        context.startActivity(intent);
        // The event is sticky, so VideoDetailActivity still receives it when it subscribes after
        // being created, which happens after this post.
        EventBus.getDefault().postSticky(new VideoDetailEvent(item));
    }

    /**
     * Maps a Banner's VideoInfo to a Video. Any exception is caught and logged, for example a null
     * video or actor list, or a chapter with an empty resource map. The Video is then returned
     * with only the fields set before the failure.
     */
    public Video translateVideos(Banner banner) {
        Video item = new Video();
        try {
            VideoInfo video = banner.getVideo();
            item.setPageCount(0);
            item.setPageItemNum(0);
            item.setTitle(video.getVideo_name());
            item.setVideoId(video.getVideo_id());
            item.setFlag(video.getFlag());
            List<Actor> actors = video.getActors();
            ArrayList<Video.Actor> mActors = new ArrayList<>();
            ArrayList<Video.Director> mDirectors = new ArrayList<>();
            for (Actor actor : actors) {
                // Only type 1 counts as an actor. Every other type value becomes a director.
                if (actor.getType() == 1) {
                    Video.Actor mActor = new Video.Actor();
                    mActor.setName(actor.getActor_name());
                    mActors.add(mActor);
                } else {
                    Video.Director mDirector = new Video.Director();
                    mDirector.setName(actor.getActor_name());
                    mDirectors.add(mDirector);
                }
            }
            item.setActors(mActors);
            item.setDirectors(mDirectors);
            item.setTypeText(video.getCategory());
            item.setDescription(video.getIntro());
            item.setImageUrl(video.getCover());
            item.setBannerImageUrl(banner.getImage());
            item.setYear(video.getYear());
            item.setArea(video.getArea());
            item.setLanguage("");

            // With null chapters, parts is never set. An empty chapter list gives an empty parts
            // list.
            if (video.getChapters() != null) {
                ArrayList<Video.Part> parts = new ArrayList<>();
                List<VideoChapter> chapterList = video.getChapters();
                if (!chapterList.isEmpty()) {
                    for (VideoChapter vc : chapterList) {
                        Set<Map.Entry<String, String>> source = vc.getResource_url().entrySet();
                        // Only the first entry of the resource map is used, and which entry that
                        // is depends on the map's iteration order. An empty map throws
                        // NoSuchElementException and stops the conversion.
                        Map.Entry<String, String> entry = source.iterator().next();
                        Video.Part mPart = new Video.Part();
                        mPart.setChapterId(vc.getChapter_id());
                        mPart.setTitle(vc.getTitle());
                        mPart.setUrl(entry.getValue());
                        mPart.setSourceList(vc.getSourceList());
                        parts.add(mPart);
                    }
                }
                item.setParts(parts);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
